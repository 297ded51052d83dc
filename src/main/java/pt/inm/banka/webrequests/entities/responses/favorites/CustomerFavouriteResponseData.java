/*
 * Describes one saved favourite operation as a Parcelable so it can cross Android component
 * boundaries. Its fields are identifiers, status, three dates, a movement, a parameter list, a
 * description, a channel and an operation type. writeToParcel and the Parcel constructor must
 * visit its thirteen fields in exactly the same order with matching read and write calls, because
 * a Parcel is a flat stream with no field names. CREATOR is the entry point the platform uses to
 * rebuild instances from that stream.
 */
package pt.inm.banka.webrequests.entities.responses.favorites;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.List;

import pt.inm.banka.webrequests.entities.responses.account.BankMovementResponse;
import pt.inm.banka.webrequests.entities.responses.account.customer.CustomerParameterResponseData;
import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;
import pt.inm.banka.webrequests.entities.responses.channel.ChannelOperationResponseData;
import pt.inm.banka.webrequests.entities.responses.channel.ChannelResponseData;

public class CustomerFavouriteResponseData extends AfterChallengeResponseData implements Parcelable{
        /**
         * The boxed Long and Integer fields (id, sessionId, status) can be null, which is why they
         * are parcelled with writeValue instead of writeLong or writeInt.
         */
        private Long id;
        private Long sessionId;
        private ChannelOperationResponseData operation;
        private Integer status;
        private Date startDate;
        private Date lastChangeDate;
        private Date endDate;
        private String movementDocumentNumber;
        private BankMovementResponse movement;
        private List<CustomerParameterResponseData> parameters;
        private String description;
        private ChannelResponseData channel;
        private OperationTypeFavouriteResponseData operationType;

       public Long getId() {return id;}
       public void setId(Long value) {this.id = value;}

       public Long getSessionId() {return sessionId;}
       public void setSessionId(Long value) {this.sessionId = value;}

       public ChannelOperationResponseData getOperation() {return operation;}
       public void setOperation(ChannelOperationResponseData value) {this.operation = value;}

       public Integer getStatus() {return status;}
       public void setStatus(Integer value) {this.status = value;}

       public Date getStartDate() {return startDate;}
       public void setStartDate(Date value) {this.startDate = value;}

       public Date getLastChangeDate() {return lastChangeDate;}
       public void setLastChangeDate(Date value) {this.lastChangeDate = value;}

       public Date getEndDate() {return endDate;}
       public void setEndDate(Date value) {this.endDate = value;}

       public String getMovementDocumentNumber() {return movementDocumentNumber;}
       public void setMovementDocumentNumber(String value) {this.movementDocumentNumber = value;}

       public BankMovementResponse getMovement() {return movement;}
       public void setMovement(BankMovementResponse value) {this.movement = value;}

       public List<CustomerParameterResponseData> getParameters() {return parameters;}
       public void setParameters(List<CustomerParameterResponseData> value) {this.parameters = value;}

       public String getDescription() {return description;}
       public void setDescription(String value) {this.description = value;}

       public ChannelResponseData getChannel() {return channel;}
       public void setChannel(ChannelResponseData value) {this.channel = value;}

       public OperationTypeFavouriteResponseData getOperationType() {return operationType;}
       public void setOperationType(OperationTypeFavouriteResponseData value) {this.operationType = value;}


       @Override
       public int describeContents() {
           // Returns 0 because no field holds a file descriptor, the only special content this bit
           // mask reports.
           return 0;
       }

       @Override
       public void writeToParcel(android.os.Parcel dest, int flags) {
           // writeValue tags each boxed value with its type, so null survives the round trip and
           // reads back as null rather than zero.
           dest.writeValue(this.id);
           dest.writeValue(this.sessionId);
           // writeParcelable records the nested object's class name before its data, so the reader
           // needs a class loader that can find that class; null is allowed.
           dest.writeParcelable(this.operation, flags);
           dest.writeValue(this.status);
           // Dates travel as epoch milliseconds, with -1 meaning null. For example, a startDate of
           // new Date(1500) writes 1500 and reads back as new Date(1500), while null writes -1 and
           // reads back as null.
           dest.writeLong(this.startDate != null ? this.startDate.getTime() : -1);
           dest.writeLong(this.lastChangeDate != null ? this.lastChangeDate.getTime() : -1);
           dest.writeLong(this.endDate != null ? this.endDate.getTime() : -1);
           dest.writeString(this.movementDocumentNumber);
           dest.writeParcelable(this.movement, flags);
           // writeTypedList writes the element count, or -1 for a null list, then each element's
           // data without class names, so the reader must supply the element CREATOR.
           dest.writeTypedList(this.parameters);
           dest.writeString(this.description);
           dest.writeParcelable(this.channel, flags);
           dest.writeParcelable(this.operationType, flags);
       }

       /**
        * Kept explicitly because declaring the Parcel constructor removes Java's implicit
        * no-argument constructor, which plain creation followed by setter calls still needs.
        */
       public CustomerFavouriteResponseData() {
       }

       /**
        * Only CREATOR should call this, and the Parcel's read position must sit at the start of
        * data written by writeToParcel.
        */
       protected CustomerFavouriteResponseData(android.os.Parcel in) {
           this.id = (Long) in.readValue(Long.class.getClassLoader());
           this.sessionId = (Long) in.readValue(Long.class.getClassLoader());
           this.operation = in.readParcelable(ChannelOperationResponseData.class.getClassLoader());
           this.status = (Integer) in.readValue(Integer.class.getClassLoader());
           long tmpStartDate = in.readLong();
           this.startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
           long tmpLastChangeDate = in.readLong();
           this.lastChangeDate = tmpLastChangeDate == -1 ? null : new Date(tmpLastChangeDate);
           long tmpEndDate = in.readLong();
           this.endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
           this.movementDocumentNumber = in.readString();
           this.movement = in.readParcelable(BankMovementResponse.class.getClassLoader());
           // Returns null when the writer stored -1 for a null list; otherwise it returns a new
           // ArrayList whose elements are built by that CREATOR.
           this.parameters = in.createTypedArrayList(CustomerParameterResponseData.CREATOR);
           this.description = in.readString();
           this.channel = in.readParcelable(ChannelResponseData.class.getClassLoader());
           this.operationType = in.readParcelable(OperationTypeFavouriteResponseData.class.getClassLoader());
       }

       /**
        * Android looks up this exact public static field by name when unparcelling, so its name
        * and modifiers cannot change.
        */
       public static final Parcelable.Creator<CustomerFavouriteResponseData> CREATOR = new Parcelable.Creator<CustomerFavouriteResponseData>() {
           @Override
           public CustomerFavouriteResponseData createFromParcel(android.os.Parcel source) {
               return new CustomerFavouriteResponseData(source);
           }

           @Override
           public CustomerFavouriteResponseData[] newArray(int size) {
               return new CustomerFavouriteResponseData[size];
           }
       };
   }
