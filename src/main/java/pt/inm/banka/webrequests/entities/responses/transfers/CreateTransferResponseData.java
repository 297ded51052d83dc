/*
 * Holds the full result of a transfer on top of the state kept by AfterChallengeResponseData. That
 * covers the origin and destination accounts, amount, bank codes, beneficiary, address, motive,
 * category, mobile number, two dependency flags and three timestamps. It moves between Android
 * components as a Parcelable: writeToParcel writes the parent's data and then every field in one
 * fixed order, and the Parcel constructor reads them back in that order. Dates are flattened to
 * millisecond longs, with -1 standing for null. The boxed operation id, the balance and the amount
 * each use a Parcel call that can carry null.
 */
package pt.inm.banka.webrequests.entities.responses.transfers;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;
import pt.inm.banka.webrequests.entities.responses.integratedposition.MoneyResponseData;

public class CreateTransferResponseData extends AfterChallengeResponseData implements Parcelable {

    /**
     * The primitive id, type and state default to 0 when never assigned, so a 0 cannot be told
     * apart from an absent value.
     */
    private long id;
    private int type;
    private int state;
    /**
     * createDate and creationDate are separate fields with their own accessors and parcel slots;
     * neither is derived from the other.
     */
    private Date createDate;
    private Date creationDate;
    private Date stateDate;
    private long operationTypeId;
    private String originAccountNumber;
    /**
     * BigDecimal is not Parcelable, so it travels through Java serialization.
     */
    private BigDecimal originAccountBalance;
    private String originAccountDescription;
    private long originAccountId;
    private String destinationAccountNumber;
    private String destinationAccountDescription;
    private String description;
    private String descriptionDestination;
    /**
     * Both dependency flags are parceled as single bytes.
     */
    private boolean dependentOnOthers;
    private boolean dependentOnMe;
    private String nib;
    private String iban;
    private String swift;
    private MoneyResponseData amount;
    private String beneficiaryName;
    /**
     * Unlike id, this is boxed, so a missing operation id stays null instead of 0.
     */
    private Long operationId;
    private String addressLine1;
    private String motiveDescription;
    private String motive;
    private String categoryDescription;
    private String category;
    private String mobileNumber;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public Date getStateDate() {
        return stateDate;
    }

    public void setStateDate(Date stateDate) {
        this.stateDate = stateDate;
    }

    public String getOriginAccountNumber() {
        return originAccountNumber;
    }

    public void setOriginAccountNumber(String originAccountNumber) {
        this.originAccountNumber = originAccountNumber;
    }

    public String getNib() {
        return nib;
    }

    public void setNib(String nib) {
        this.nib = nib;
    }

    public String getIban() {
        return iban;
    }

    public void setIban(String iban) {
        this.iban = iban;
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

    public MoneyResponseData getAmount() {
        return amount;
    }

    public void setAmount(MoneyResponseData amount) {
        this.amount = amount;
    }

    public String getBeneficiaryName() {
        return beneficiaryName;
    }

    public void setBeneficiaryName(String beneficiaryName) {
        this.beneficiaryName = beneficiaryName;
    }

    public Long getOperationId() {
        return operationId;
    }

    public void setOperationId(Long operationId) {
        this.operationId = operationId;
    }

    public String getDestinationAccountDescription() {
        return destinationAccountDescription;
    }

    public void setDestinationAccountDescription(String destinationAccountDescription) {
        this.destinationAccountDescription = destinationAccountDescription;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public long getOperationTypeId() {
        return operationTypeId;
    }

    public void setOperationTypeId(long operationTypeId) {
        this.operationTypeId = operationTypeId;
    }

    public BigDecimal getOriginAccountBalance() {
        return originAccountBalance;
    }

    public void setOriginAccountBalance(BigDecimal originAccountBalance) {
        this.originAccountBalance = originAccountBalance;
    }

    public String getOriginAccountDescription() {
        return originAccountDescription;
    }

    public void setOriginAccountDescription(String originAccountDescription) {
        this.originAccountDescription = originAccountDescription;
    }

    public long getOriginAccountId() {
        return originAccountId;
    }

    public void setOriginAccountId(long originAccountId) {
        this.originAccountId = originAccountId;
    }

    public boolean isDependentOnOthers() {
        return dependentOnOthers;
    }

    public void setDependentOnOthers(boolean dependentOnOthers) {
        this.dependentOnOthers = dependentOnOthers;
    }

    public boolean isDependentOnMe() {
        return dependentOnMe;
    }

    public void setDependentOnMe(boolean dependentOnMe) {
        this.dependentOnMe = dependentOnMe;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public String getMotive() {
        return motive;
    }

    public void setMotive(String motive) {
        this.motive = motive;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getMotiveDescription() {
        return motiveDescription;
    }

    public void setMotiveDescription(String motiveDescription) {
        this.motiveDescription = motiveDescription;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    /**
     * This no-argument constructor serves callers that build the object and then fill it through
     * the setters.
     */
    public CreateTransferResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's data must come first because the Parcel constructor begins with super(in).
        super.writeToParcel(dest, flags);
        dest.writeLong(this.id);
        dest.writeInt(this.type);
        dest.writeInt(this.state);
        // A null Date is written as -1 and any other Date as its millisecond value. For example, a
        // Date of 1000 ms writes 1000 and reads back as new Date(1000), while null writes -1 and
        // reads back as null. Because -1 is reserved, a Date whose time is exactly -1 ms also
        // reads back as null.
        dest.writeLong(this.createDate != null ? this.createDate.getTime() : -1);
        dest.writeLong(this.creationDate != null ? this.creationDate.getTime() : -1);
        dest.writeLong(this.stateDate != null ? this.stateDate.getTime() : -1);
        dest.writeLong(this.operationTypeId);
        dest.writeString(this.originAccountNumber);
        // A null balance survives. A non-null one is written with Java serialization, which keeps
        // both value and scale.
        dest.writeSerializable(this.originAccountBalance);
        dest.writeString(this.originAccountDescription);
        dest.writeLong(this.originAccountId);
        dest.writeString(this.destinationAccountNumber);
        dest.writeString(this.destinationAccountDescription);
        dest.writeString(this.description);
        dest.writeString(this.descriptionDestination);
        // Each boolean takes one byte, 1 or 0, and the reader counts any nonzero byte as true.
        dest.writeByte(this.dependentOnOthers ? (byte) 1 : (byte) 0);
        dest.writeByte(this.dependentOnMe ? (byte) 1 : (byte) 0);
        dest.writeString(this.nib);
        dest.writeString(this.iban);
        dest.writeString(this.swift);
        // The nested amount is written through its own Parcelable code, and a null amount writes a
        // null marker.
        dest.writeParcelable(this.amount, flags);
        dest.writeString(this.beneficiaryName);
        // writeValue stores a type tag ahead of the number, or just a null tag, so a null
        // operation id is kept.
        dest.writeValue(this.operationId);
        dest.writeString(this.addressLine1);
        dest.writeString(this.motiveDescription);
        dest.writeString(this.motive);
        dest.writeString(this.categoryDescription);
        dest.writeString(this.category);
        dest.writeString(this.mobileNumber);
    }

    /**
     * Every read below must match the write at the same position in writeToParcel. Inserting a
     * field on one side only makes each later read take the wrong bytes, such as reading a String
     * where a long was written.
     */
    protected CreateTransferResponseData(Parcel in) {
        super(in);
        this.id = in.readLong();
        this.type = in.readInt();
        this.state = in.readInt();
        // Each date is read into a temporary long first, so the -1 marker can be turned back into
        // null before a Date is built.
        long tmpCreateDate = in.readLong();
        this.createDate = tmpCreateDate == -1 ? null : new Date(tmpCreateDate);
        long tmpCreationDate = in.readLong();
        this.creationDate = tmpCreationDate == -1 ? null : new Date(tmpCreationDate);
        long tmpStateDate = in.readLong();
        this.stateDate = tmpStateDate == -1 ? null : new Date(tmpStateDate);
        this.operationTypeId = in.readLong();
        this.originAccountNumber = in.readString();
        // The cast relies on a BigDecimal or null having been written at this position.
        this.originAccountBalance = (BigDecimal) in.readSerializable();
        this.originAccountDescription = in.readString();
        this.originAccountId = in.readLong();
        this.destinationAccountNumber = in.readString();
        this.destinationAccountDescription = in.readString();
        this.description = in.readString();
        this.descriptionDestination = in.readString();
        this.dependentOnOthers = in.readByte() != 0;
        this.dependentOnMe = in.readByte() != 0;
        this.nib = in.readString();
        this.iban = in.readString();
        this.swift = in.readString();
        // MoneyResponseData's class loader lets the platform find that class's CREATOR.
        this.amount = in.readParcelable(MoneyResponseData.class.getClassLoader());
        this.beneficiaryName = in.readString();
        // readValue returns Object, and the cast to Long restores the boxed id, or null if a null
        // was written.
        this.operationId = (Long) in.readValue(Long.class.getClassLoader());
        this.addressLine1 = in.readString();
        this.motiveDescription = in.readString();
        this.motive = in.readString();
        this.categoryDescription = in.readString();
        this.category = in.readString();
        this.mobileNumber = in.readString();
    }

    /**
     * This is declared on this class so the platform builds this subtype, running the constructor
     * above, rather than the parent.
     */
    public static final Creator<CreateTransferResponseData> CREATOR = new Creator<CreateTransferResponseData>() {
        @Override
        public CreateTransferResponseData createFromParcel(Parcel source) {
            return new CreateTransferResponseData(source);
        }

        @Override
        public CreateTransferResponseData[] newArray(int size) {
            return new CreateTransferResponseData[size];
        }
    };
}
