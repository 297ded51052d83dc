/*
 * Holds one conversation record, with its subject, sender, dates, status flags and unread counts,
 * and carries it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor process the thirteen fields in one fixed order, because a Parcel is read back
 * positionally. Every field has a setter except lastMessage, which can only be read. The nested
 * conversation type is itself a Parcelable and is written and read through the standard Parcelable
 * mechanism.
 */
package pt.inm.banka.webrequests.entities.responses.conversation;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ConversationResponseData implements Parcelable {

    /**
     * id is a primitive, so it defaults to 0 and is parceled with writeInt, while the other
     * numeric and boolean fields are boxed and may be null.
     */
    private int id;
    private ConversationIdResponseData conversationType;
    private String sender;
    private String managerName;
    private String subject;
    private Integer origin;
    private Date creationDate;
    private Date lastChangeDate;
    private Integer status;
    private Boolean hasAttachments;
    private Integer customerUnreadMessages;
    private Integer managerUnreadMessages;
    private String lastMessage;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ConversationIdResponseData getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationIdResponseData conversationType) {
        this.conversationType = conversationType;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getSubject() {
        return subject;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public Integer getOrigin() {
        return origin;
    }

    public void setOrigin(Integer origin) {
        this.origin = origin;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getLastChangeDate() {
        return lastChangeDate;
    }

    public void setLastChangeDate(Date lastChangeDate) {
        this.lastChangeDate = lastChangeDate;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Boolean getHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(Boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public Integer getCustomerUnreadMessages() {
        return customerUnreadMessages;
    }

    public void setCustomerUnreadMessages(Integer customerUnreadMessages) {
        this.customerUnreadMessages = customerUnreadMessages;
    }

    public Integer getManagerUnreadMessages() {
        return managerUnreadMessages;
    }

    public void setManagerUnreadMessages(Integer managerUnreadMessages) {
        this.managerUnreadMessages = managerUnreadMessages;
    }

    public String getLastMessage() {
        return lastMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        // writeParcelable records the object's class name before its contents, and a null
        // conversationType is written as a null marker that readParcelable returns as null.
        dest.writeParcelable(this.conversationType, flags);
        dest.writeString(this.sender);
        dest.writeString(this.managerName);
        dest.writeString(this.subject);
        dest.writeValue(this.origin);
        // Dates are written as epoch milliseconds with -1 standing for null: a null creationDate
        // writes -1 and the constructor restores null, while any other long becomes new
        // Date(long).
        dest.writeLong(this.creationDate != null ? this.creationDate.getTime() : -1);
        dest.writeLong(this.lastChangeDate != null ? this.lastChangeDate.getTime() : -1);
        // writeValue prefixes a type tag, which lets the nullable Integer and Boolean fields
        // round-trip null.
        dest.writeValue(this.status);
        dest.writeValue(this.hasAttachments);
        dest.writeValue(this.customerUnreadMessages);
        dest.writeValue(this.managerUnreadMessages);
        dest.writeString(this.lastMessage);
    }

    public ConversationResponseData() {
    }

    protected ConversationResponseData(Parcel in) {
        this.id = in.readInt();
        // The ConversationIdResponseData class loader is passed so the nested class can be
        // resolved when unparceling.
        this.conversationType = in.readParcelable(ConversationIdResponseData.class.getClassLoader());
        this.sender = in.readString();
        this.managerName = in.readString();
        this.subject = in.readString();
        this.origin = (Integer) in.readValue(Integer.class.getClassLoader());
        // Each date is first read into a temporary long so the -1 marker can be checked before a
        // Date is built.
        long tmpCreationDate = in.readLong();
        this.creationDate = tmpCreationDate == -1 ? null : new Date(tmpCreationDate);
        long tmpLastChangeDate = in.readLong();
        this.lastChangeDate = tmpLastChangeDate == -1 ? null : new Date(tmpLastChangeDate);
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        this.hasAttachments = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.customerUnreadMessages = (Integer) in.readValue(Integer.class.getClassLoader());
        this.managerUnreadMessages = (Integer) in.readValue(Integer.class.getClassLoader());
        // Reads must stay in the exact order of writeToParcel, because adding a field to only one
        // of the two shifts every later value.
        this.lastMessage = in.readString();
    }

    /**
     * Android locates this field by name to recreate instances from a Parcel and to allocate
     * arrays of them.
     */
    public static final Creator<ConversationResponseData> CREATOR = new Creator<ConversationResponseData>() {
        @Override
        public ConversationResponseData createFromParcel(Parcel source) {
            return new ConversationResponseData(source);
        }

        @Override
        public ConversationResponseData[] newArray(int size) {
            return new ConversationResponseData[size];
        }
    };
}
