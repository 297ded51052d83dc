/*
 * Holds one Kamba request as the server returns it. Gson fills each field from the JSON key named
 * in its @SerializedName, and the Parcelable methods let the object pass between Android
 * components. A Parcel carries no field names, so writeToParcel and the Parcel constructor must
 * handle the fourteen fields, from id to cardNumber, in the same order. Attached files are nested
 * KambaRequestFileResponseData items that are parcelled through that class's own CREATOR.
 */
package pt.inm.banka.webrequests.entities.responses.operations.kamba.requests;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Fields are declared in between the accessors, so their place in the source has no effect on
 * parcelling, which follows the order in writeToParcel.
 */
public class KambaRequestResponseData  implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("externalId")
    private String externalId;

    @SerializedName("status")
    private String status;

    @SerializedName("type")
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    public String getOriginAccount() {
        return originAccount;
    }

    public void setOriginAccount(String originAccount) {
        this.originAccount = originAccount;
    }

    public String getDestinationCard() {
        return destinationCard;
    }

    public void setDestinationCard(String destinationCard) {
        this.destinationCard = destinationCard;
    }

    public String getMotive() {
        return motive;
    }

    public void setMotive(String motive) {
        this.motive = motive;
    }

    public String getMotiveName() {
        return motiveName;
    }

    public void setMotiveName(String motiveName) {
        this.motiveName = motiveName;
    }

    @SerializedName("observations")
    private String observations;

    @SerializedName("originAccount")
    private String originAccount;

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    @SerializedName("amount")
    private BigDecimal amount;

    @SerializedName("destinationCard")
    private String destinationCard;

    @SerializedName("motive")
    private String motive;

    @SerializedName("motiveName")
    private String motiveName;

    public List<KambaRequestFileResponseData> getFiles() {
        return files;
    }

    public void setFiles(List<KambaRequestFileResponseData> files) {
        this.files = files;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    @SerializedName("files")
    private List<KambaRequestFileResponseData> files;

    @SerializedName("creationDate")
    private Date creationDate;

    @SerializedName("comment")
    private String comment;

    @SerializedName("cardNumber")
    private String cardNumber;

    /**
     * Leaves every field null until setters or JSON deserialisation fill it.
     */
    public KambaRequestResponseData() {

    }

    @Override
    public int describeContents() {
        // None of the fields holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in a fixed order that the Parcel constructor reads back one for one.
        // Adding, removing or reordering a field here needs the same change there, or every later
        // value is read from the wrong slot.
        dest.writeString(this.id);
        dest.writeString(this.externalId);
        dest.writeString(this.status);
        dest.writeString(this.type);
        // The date is flattened to epoch milliseconds, and null is encoded as -1 so it fits the
        // same long slot. For example, a null creationDate writes -1 and is read back as null.
        dest.writeLong(this.creationDate != null ? this.creationDate.getTime() : -1);
        dest.writeString(this.observations);
        dest.writeString(this.originAccount);
        // Parcel has no BigDecimal writer, so the amount goes through Java serialisation, which
        // also carries a null.
        dest.writeSerializable(this.amount);
        dest.writeString(this.destinationCard);
        dest.writeString(this.motive);
        dest.writeString(this.motiveName);
        // Each file is written with its own writeToParcel, so reading it back needs
        // KambaRequestFileResponseData.CREATOR.
        dest.writeTypedList(this.files);
        dest.writeString(this.comment);
        dest.writeString(this.cardNumber);
    }

    /**
     * Rebuilds an instance, through CREATOR, from a Parcel that writeToParcel produced, reading in
     * exactly the same order.
     */
    protected KambaRequestResponseData(Parcel in) {
        this.id = in.readString();
        this.externalId = in.readString();
        this.status = in.readString();
        this.type = in.readString();
        long tmpCreationDate = in.readLong();
        this.creationDate = tmpCreationDate == -1 ? null : new Date(tmpCreationDate);
        this.observations = in.readString();
        this.originAccount = in.readString();
        // The cast holds because this slot was filled by writeSerializable(amount), and a null
        // amount reads back as null.
        this.amount = (BigDecimal) in.readSerializable();
        this.destinationCard = in.readString();
        this.motive = in.readString();
        this.motiveName = in.readString();
        // Builds a new ArrayList from the typed entries using the file class's CREATOR.
        this.files = in.createTypedArrayList(KambaRequestFileResponseData.CREATOR);
        this.comment = in.readString();
        this.cardNumber = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel the class, and newArray supports
     * arrays of this type.
     */
    public static final Creator<KambaRequestResponseData> CREATOR = new Creator<KambaRequestResponseData>() {
        @Override
        public KambaRequestResponseData createFromParcel(Parcel source) {
            return new KambaRequestResponseData(source);
        }

        @Override
        public KambaRequestResponseData[] newArray(int size) {
            return new KambaRequestResponseData[size];
        }
    };
}
