/*
 * Carries one transfer's details from a response, both for use in code and for passing between
 * Android components through a Parcel. Nine of the seventeen fields have setters and the rest can
 * only be read. writeToParcel and the protected Parcel constructor form a pair. They must write
 * and read all seventeen fields in exactly the same order and with matching types, because the
 * Parcel stores no field names.
 */
package pt.inm.banka.webrequests.entities.responses.transfers;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

public class TransferInfoResponseData implements Parcelable {
    private Long id;
    private Long originAccount;
    private String swift;
    private String genericDestination;
    private String description;
    private String descriptionDestination;
    private String currency;
    private String beneficiaryName;
    private String destinationAccountNumber;
    private String type;
    private int state;
    private Date operationDate;
    private boolean hasReceipt;
    private boolean favorite;
    private boolean favoritable;
    private BigDecimal amount;
    private Long operationId;

    public boolean isFavorite() {
        return favorite;
    }

    public boolean isFavoritable() {
        return favoritable;
    }

    public boolean isHasReceipt() {
        return hasReceipt;
    }

    public Long getOperationId() {
        return operationId;
    }

    public Date getOperationDate() {
        return operationDate;
    }

    public int getState() {
        return state;
    }

    public String getDestinationAccountNumber() {
        return destinationAccountNumber;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOriginAccount() {
        return originAccount;
    }

    public void setOriginAccount(Long originAccount) {
        this.originAccount = originAccount;
    }

    public String getSwift() {
        return swift;
    }

    public void setSwift(String swift) {
        this.swift = swift;
    }

    public String getGenericDestination() {
        return genericDestination;
    }

    public void setGenericDestination(String genericDestination) {
        this.genericDestination = genericDestination;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescriptionDestination() {
        return descriptionDestination;
    }

    public void setDescriptionDestination(String descriptionDestination) {
        this.descriptionDestination = descriptionDestination;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    /**
     * Favorite is the only flag that can change after construction, and the new value is carried
     * along the next time the object is written to a Parcel.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public TransferInfoResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null Long survives the round trip, which
        // writeLong could not do.
        dest.writeValue(this.id);
        dest.writeValue(this.originAccount);
        dest.writeString(this.swift);
        dest.writeString(this.genericDestination);
        dest.writeString(this.description);
        dest.writeString(this.descriptionDestination);
        dest.writeString(this.currency);
        dest.writeString(this.beneficiaryName);
        // Parcel has no BigDecimal method, so the amount goes through Java serialization, and a
        // null amount comes back as null.
        dest.writeSerializable(this.amount);
        dest.writeString(this.destinationAccountNumber);
        dest.writeString(this.type);
        dest.writeInt(this.state);
        // A null date is written as -1 and the reader turns -1 back into null. Any other date is
        // written as its milliseconds since the epoch, so a date one millisecond before the epoch
        // shares that value and reads back as null.
        dest.writeLong(operationDate != null ? operationDate.getTime() : -1);
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte(this.hasReceipt ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favoritable ? (byte) 1 : (byte) 0);
        dest.writeValue(operationId);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Adding or moving a field in one
     * method without the other shifts every later read.
     */
    protected TransferInfoResponseData(Parcel in) {
        // The class loader lets readValue rebuild the tagged value, and the cast holds because
        // writeValue was given a Long or null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.originAccount = (Long) in.readValue(Long.class.getClassLoader());
        this.swift = in.readString();
        this.genericDestination = in.readString();
        this.description = in.readString();
        this.descriptionDestination = in.readString();
        this.currency = in.readString();
        this.beneficiaryName = in.readString();
        this.amount = (BigDecimal) in.readSerializable();
        this.destinationAccountNumber = in.readString();
        this.type = in.readString();
        this.state = in.readInt();
        long operationDateLong = in.readLong();
        // For example, a stored 1000 gives a Date one second after the epoch, while -1 restores
        // the null written for a missing date.
        this.operationDate = operationDateLong == -1 ? null : new Date(operationDateLong);
        this.hasReceipt = in.readByte() != 0;
        this.favorite = in.readByte() != 0;
        this.favoritable = in.readByte() != 0;
        this.operationId = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android uses CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<TransferInfoResponseData> CREATOR = new Parcelable.Creator<TransferInfoResponseData>() {
        @Override
        public TransferInfoResponseData createFromParcel(Parcel source) {
            return new TransferInfoResponseData(source);
        }

        @Override
        public TransferInfoResponseData[] newArray(int size) {
            return new TransferInfoResponseData[size];
        }
    };
}
