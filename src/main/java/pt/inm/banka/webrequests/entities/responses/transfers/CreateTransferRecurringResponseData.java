/*
 * Holds a transfer between an origin and a destination account, with a money amount and a
 * frequency code, value and description, on top of the state kept by AfterChallengeResponseData.
 * writeToParcel writes the parent's data first and then each field in declaration order. The
 * Parcel constructor reads them back in that same order, so both sides must change together. The
 * boxed ids, the BigDecimal balance and the nested amount each use a Parcel call that can carry
 * null.
 */
package pt.inm.banka.webrequests.entities.responses.transfers;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;
import pt.inm.banka.webrequests.entities.responses.integratedposition.MoneyResponseData;

public class CreateTransferRecurringResponseData extends AfterChallengeResponseData implements Parcelable {

    /**
     * This is a boxed Long so an absent value stays null, which is why it is parceled with
     * writeValue rather than writeLong.
     */
    private Long operationId;
    private String originNib;
    private String originIban;
    /**
     * beneficiaryBank, id, originAccountBalance and the three frequency fields have no accessor in
     * this class, but they are still written and restored by the parcel methods.
     */
    private String beneficiaryBank;
    private Long id;
    /**
     * type, state and frequency are primitives and default to 0 when never set.
     */
    private int type;
    private int state;
    private String creationDate;
    private String stateDate;
    private String originAccountNumber;
    /**
     * BigDecimal is not Parcelable, so it is written through Java serialization with
     * writeSerializable.
     */
    private BigDecimal originAccountBalance;
    private String originAccountDescription;
    private String swift;
    private String destinationAccountNumber;
    private String description;
    private String descriptionDestination;
    /**
     * This nested object is parceled through its own Parcelable implementation, and null is
     * allowed.
     */
    private MoneyResponseData amount;
    private String frequencyDescription;
    private String frequencyCode;
    private int frequency;

    public CreateTransferRecurringResponseData() {
    }

    public String getOriginNib() {
        return originNib;
    }

    public Long getOperationId() {
        return operationId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getStateDate() {
        return stateDate;
    }

    public void setStateDate(String stateDate) {
        this.stateDate = stateDate;
    }

    public String getOriginAccountNumber() {
        return originAccountNumber;
    }

    public void setOriginAccountNumber(String originAccountNumber) {
        this.originAccountNumber = originAccountNumber;
    }

    public String getOriginAccountDescription() {
        return originAccountDescription;
    }

    public void setOriginAccountDescription(String originAccountDescription) {
        this.originAccountDescription = originAccountDescription;
    }

    public String getSwift() {
        return swift;
    }

    public void setSwift(String swift) {
        this.swift = swift;
    }

    public String getDestinationAccountNumber() {
        return destinationAccountNumber;
    }

    public void setDestinationAccountNumber(String destinationAccountNumber) {
        this.destinationAccountNumber = destinationAccountNumber;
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

    public String getOriginIban() {
        return originIban;
    }

    public MoneyResponseData getAmount() {
        return amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data goes first because the Parcel constructor starts with super(in).
        super.writeToParcel(dest, flags);
        // writeValue records a type tag before the number, or only a null tag, so a null id
        // survives the round trip. readValue below reverses it, and the cast to Long restores the
        // boxed value.
        dest.writeValue(this.operationId);
        dest.writeString(this.originNib);
        dest.writeString(this.originIban);
        dest.writeString(this.beneficiaryBank);
        dest.writeValue(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.state);
        dest.writeString(this.creationDate);
        dest.writeString(this.stateDate);
        dest.writeString(this.originAccountNumber);
        // A null balance is preserved. A non-null one is serialized and read back as a new
        // BigDecimal with the same value and scale.
        dest.writeSerializable(this.originAccountBalance);
        dest.writeString(this.originAccountDescription);
        dest.writeString(this.swift);
        dest.writeString(this.destinationAccountNumber);
        dest.writeString(this.description);
        dest.writeString(this.descriptionDestination);
        dest.writeParcelable(this.amount, flags);
        dest.writeString(this.frequencyDescription);
        dest.writeString(this.frequencyCode);
        dest.writeInt(this.frequency);
    }

    protected CreateTransferRecurringResponseData(Parcel in) {
        super(in);
        // Each read mirrors one write. A missing or reordered line here shifts every later value
        // into the wrong field.
        this.operationId = (Long) in.readValue(Long.class.getClassLoader());
        this.originNib = in.readString();
        this.originIban = in.readString();
        this.beneficiaryBank = in.readString();
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.type = in.readInt();
        this.state = in.readInt();
        this.creationDate = in.readString();
        this.stateDate = in.readString();
        this.originAccountNumber = in.readString();
        // readSerializable returns Object, so the cast relies on a BigDecimal or null having been
        // written at this position.
        this.originAccountBalance = (BigDecimal) in.readSerializable();
        this.originAccountDescription = in.readString();
        this.swift = in.readString();
        this.destinationAccountNumber = in.readString();
        this.description = in.readString();
        this.descriptionDestination = in.readString();
        // MoneyResponseData's class loader lets the platform find that class's CREATOR.
        this.amount = in.readParcelable(MoneyResponseData.class.getClassLoader());
        this.frequencyDescription = in.readString();
        this.frequencyCode = in.readString();
        this.frequency = in.readInt();
    }

    /**
     * This is declared on this class so unparceling produces this type and runs the constructor
     * above.
     */
    public static final Creator<CreateTransferRecurringResponseData> CREATOR = new Creator<CreateTransferRecurringResponseData>() {
        @Override
        public CreateTransferRecurringResponseData createFromParcel(Parcel source) {
            return new CreateTransferRecurringResponseData(source);
        }

        @Override
        public CreateTransferRecurringResponseData[] newArray(int size) {
            return new CreateTransferRecurringResponseData[size];
        }
    };
}
