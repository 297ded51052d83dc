/*
 * Describes one bank account as the server returns it. It carries identifiers such as the number,
 * NIB, IBAN and SWIFT, amounts held as BigDecimal, several dates, the nested branch and product
 * objects, manager data, error fields and a visible flag. Gson maps the JSON keys to fields of the
 * same name, with one exception, isDefault. For Parcel transfer, writeToParcel and the Parcel
 * constructor follow one shared field order. Nullable wrapper types go through
 * writeValue/readValue, BigDecimal through Serializable, and Date as epoch milliseconds with -1
 * marking null.
 */
package pt.inm.banka.webrequests.entities.responses.account;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

import pt.inm.banka.webrequests.entities.responses.branch.BranchResponseData;
import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;

import com.google.gson.annotations.SerializedName;

public class AccountResponseData extends AfterChallengeResponseData implements Parcelable {

    private String accountNumber;

    /**
     * A Long rather than a long, so it can be null when the JSON has no id; writeValue and
     * readValue keep that null across a Parcel.
     */
    private Long id;

    private String description;

    private String accountType;

    private BigDecimal balance;

    private String name;

    private BranchResponseData branch;

    private String currency;

    private Date lastMovementDate;

    private Integer overdrawnDaysCounter;

    private BigDecimal overdrawnLimit;

    private Date overdrawnLimitExpiryDate;

    private Date creationDate;

    @SerializedName("default")
    private Boolean isDefault;

    private String nib;

    private String iban;

    private String swift;

    private BigDecimal captiveDebt;

    private BigDecimal creditCaptive;

    private BigDecimal pendingCaptive;

    private ProductResponseData product;

    private String firstHolderName;

    private String extractPeriod;

    private String relationWithCustomer;

    private Date maturityDate;

    private Date beginningDate;

    private Date interestRateBeginPeriod;

    private Date interestEndPeriod;

    private BigDecimal interestRate;

    private String managerId;

    private String managerName;

    private Integer numberOfDays;

    private String accountFamily;

    private Boolean transferOnPay;

    private Boolean capitalizesInterest;

    private String errorCode;

    private String errorCodeMessage;


    /**
     * Unlike the Boolean wrapper fields, this primitive can't be null: it is false unless the JSON
     * or setVisible sets it, and it is parcelled as a single byte.
     */
    private boolean visible;

    public String getErrorCodeMessage() {
        return errorCodeMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    /**
     * Sets only these six fields and leaves every other field null or false. The long id is boxed,
     * so an object made here always has a non-null id.
     */
    public AccountResponseData(long id, String accountNumber, String description,
                               String type, BigDecimal balance, String currency) {

        this.accountNumber = accountNumber;
        this.description = description;
        this.accountType = type;
        this.balance = balance;
        this.id = id;
        this.currency = currency;
    }

    /**
     * Lets Gson and other callers create an empty instance; every reference field starts null and
     * visible starts false.
     */
    public AccountResponseData() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Date getLastMovementDate() {
        return lastMovementDate;
    }

    public void setLastMovementDate(Date lastMovementDate) {
        this.lastMovementDate = lastMovementDate;
    }

    public Integer getOverdrawnDaysCounter() {
        return overdrawnDaysCounter;
    }

    public void setOverdrawnDaysCounter(Integer overdrawnDaysCounter) {
        this.overdrawnDaysCounter = overdrawnDaysCounter;
    }

    public BigDecimal getOverdrawnLimit() {
        return overdrawnLimit;
    }

    public void setOverdrawnLimit(BigDecimal overdrawnLimit) {
        this.overdrawnLimit = overdrawnLimit;
    }

    public Date getOverdrawnLimitExpiryDate() {
        return overdrawnLimitExpiryDate;
    }

    public void setOverdrawnLimitExpiryDate(Date overdrawnLimitExpiryDate) {
        this.overdrawnLimitExpiryDate = overdrawnLimitExpiryDate;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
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

    public BigDecimal getCaptiveDebt() {
        return captiveDebt;
    }

    public void setCaptiveDebt(BigDecimal captiveDebt) {
        this.captiveDebt = captiveDebt;
    }

    public BigDecimal getCreditCaptive() {
        return creditCaptive;
    }

    public void setCreditCaptive(BigDecimal creditCaptive) {
        this.creditCaptive = creditCaptive;
    }

    public BigDecimal getPendingCaptive() {
        return pendingCaptive;
    }

    public void setPendingCaptive(BigDecimal pendingCaptive) {
        this.pendingCaptive = pendingCaptive;
    }

    public ProductResponseData getProduct() {
        return product;
    }

    public void setProduct(ProductResponseData product) {
        this.product = product;
    }

    public String getFirstHolderName() {
        return firstHolderName;
    }

    public void setFirstHolderName(String firstHolderName) {
        this.firstHolderName = firstHolderName;
    }

    public String getExtractPeriod() {
        return extractPeriod;
    }

    public void setExtractPeriod(String extractPeriod) {
        this.extractPeriod = extractPeriod;
    }

    public String getRelationWithCustomer() {
        return relationWithCustomer;
    }

    public void setRelationWithCustomer(String relationWithCustomer) {
        this.relationWithCustomer = relationWithCustomer;
    }

    public Date getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(Date maturityDate) {
        this.maturityDate = maturityDate;
    }

    public Date getBeginningDate() {
        return beginningDate;
    }

    public void setBeginningDate(Date beginningDate) {
        this.beginningDate = beginningDate;
    }

    public Date getInterestRateBeginPeriod() {
        return interestRateBeginPeriod;
    }

    public void setInterestRateBeginPeriod(Date interestRateBeginPeriod) {
        this.interestRateBeginPeriod = interestRateBeginPeriod;
    }

    public Date getInterestEndPeriod() {
        return interestEndPeriod;
    }

    public void setInterestEndPeriod(Date interestEndPeriod) {
        this.interestEndPeriod = interestEndPeriod;
    }

    public BigDecimal getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(BigDecimal interestRate) {
        this.interestRate = interestRate;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public Integer getNumberOfDays() {
        return numberOfDays;
    }

    public void setNumberOfDays(Integer numberOfDays) {
        this.numberOfDays = numberOfDays;
    }

    public String getAccountFamily() {
        return accountFamily;
    }

    public void setAccountFamily(String accountFamily) {
        this.accountFamily = accountFamily;
    }

    public BranchResponseData getBranch() {
        return branch;
    }

    public void setBranch(BranchResponseData branch) {
        this.branch = branch;
    }

    /**
     * Returns the wrapper, which is null when the JSON had no "default" key; code that uses it
     * directly in a condition unboxes it and throws NullPointerException on null.
     */
    public Boolean isDefault() {
        return isDefault;
    }

    public void setDefault(Boolean aDefault) {
        isDefault = aDefault;
    }

    public Boolean getTransferOnPay() {
        return transferOnPay;
    }

    public void setTransferOnPay(Boolean transferOnPay) {
        this.transferOnPay = transferOnPay;
    }

    public Boolean getCapitalizesInterest() {
        return capitalizesInterest;
    }

    public void setCapitalizesInterest(Boolean capitalizesInterest) {
        this.capitalizesInterest = capitalizesInterest;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorCodeMessage(String errorCodeMessage) {
        this.errorCodeMessage = errorCodeMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.accountNumber);
        dest.writeString(this.description);
        dest.writeString(this.accountType);
        dest.writeSerializable(this.balance);
        dest.writeString(this.name);
        dest.writeParcelable(this.branch, flags);
        dest.writeString(this.currency);
        // A Date is stored as its milliseconds since the epoch, with -1 standing for null. For
        // example, new Date(1000) is written as 1000 and read back as new Date(1000), while null
        // is written as -1 and read back as null. A Date whose time is exactly -1 ms would
        // therefore also come back as null.
        dest.writeLong(this.lastMovementDate != null ? this.lastMovementDate.getTime() : -1);
        dest.writeValue(this.overdrawnDaysCounter);
        dest.writeSerializable(this.overdrawnLimit);
        dest.writeLong(this.overdrawnLimitExpiryDate != null ? this.overdrawnLimitExpiryDate.getTime() : -1);
        dest.writeLong(this.creationDate != null ? this.creationDate.getTime() : -1);
        // Written with writeValue so all three states, true, false and null, are kept; plain
        // writeByte could not hold null.
        dest.writeValue(this.isDefault);
        dest.writeString(this.nib);
        dest.writeString(this.iban);
        dest.writeString(this.swift);
        dest.writeSerializable(this.captiveDebt);
        dest.writeSerializable(this.creditCaptive);
        dest.writeSerializable(this.pendingCaptive);
        dest.writeParcelable(this.product, flags);
        dest.writeString(this.firstHolderName);
        dest.writeString(this.extractPeriod);
        dest.writeString(this.relationWithCustomer);
        dest.writeLong(this.maturityDate != null ? this.maturityDate.getTime() : -1);
        dest.writeLong(this.beginningDate != null ? this.beginningDate.getTime() : -1);
        dest.writeLong(this.interestRateBeginPeriod != null ? this.interestRateBeginPeriod.getTime() : -1);
        dest.writeLong(this.interestEndPeriod != null ? this.interestEndPeriod.getTime() : -1);
        dest.writeSerializable(this.interestRate);
        dest.writeString(this.managerId);
        dest.writeString(this.managerName);
        dest.writeValue(this.numberOfDays);
        dest.writeString(this.accountFamily);
        // transferOnPay and capitalizesInterest are wrappers too, so they use writeValue to keep
        // null apart from false.
        dest.writeValue(this.transferOnPay);
        dest.writeValue(this.capitalizesInterest);
        dest.writeString(this.errorCode);
        dest.writeString(this.errorCodeMessage);
        dest.writeByte(this.visible ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads every field in exactly the order writeToParcel writes it. Adding a field means
     * inserting it at the same position on both sides; otherwise each later read takes the wrong
     * slot, and a cast such as (Long) or (BigDecimal) can fail.
     */
    protected AccountResponseData(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.accountNumber = in.readString();
        this.description = in.readString();
        this.accountType = in.readString();
        this.balance = (BigDecimal) in.readSerializable();
        this.name = in.readString();
        this.branch = in.readParcelable(BranchResponseData.class.getClassLoader());
        this.currency = in.readString();
        // The raw long is read into a temporary first, so the -1 marker can be turned back into
        // null before a Date is built.
        long tmpLastMovementDate = in.readLong();
        this.lastMovementDate = tmpLastMovementDate == -1 ? null : new Date(tmpLastMovementDate);
        this.overdrawnDaysCounter = (Integer) in.readValue(Integer.class.getClassLoader());
        this.overdrawnLimit = (BigDecimal) in.readSerializable();
        long tmpOverdrawnLimitExpiryDate = in.readLong();
        this.overdrawnLimitExpiryDate = tmpOverdrawnLimitExpiryDate == -1 ? null : new Date(tmpOverdrawnLimitExpiryDate);
        long tmpCreationDate = in.readLong();
        this.creationDate = tmpCreationDate == -1 ? null : new Date(tmpCreationDate);
        this.isDefault = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.nib = in.readString();
        this.iban = in.readString();
        this.swift = in.readString();
        this.captiveDebt = (BigDecimal) in.readSerializable();
        this.creditCaptive = (BigDecimal) in.readSerializable();
        this.pendingCaptive = (BigDecimal) in.readSerializable();
        this.product = in.readParcelable(ProductResponseData.class.getClassLoader());
        this.firstHolderName = in.readString();
        this.extractPeriod = in.readString();
        this.relationWithCustomer = in.readString();
        long tmpMaturityDate = in.readLong();
        this.maturityDate = tmpMaturityDate == -1 ? null : new Date(tmpMaturityDate);
        long tmpBeginningDate = in.readLong();
        this.beginningDate = tmpBeginningDate == -1 ? null : new Date(tmpBeginningDate);
        long tmpInterestRateBeginPeriod = in.readLong();
        this.interestRateBeginPeriod = tmpInterestRateBeginPeriod == -1 ? null : new Date(tmpInterestRateBeginPeriod);
        long tmpInterestEndPeriod = in.readLong();
        this.interestEndPeriod = tmpInterestEndPeriod == -1 ? null : new Date(tmpInterestEndPeriod);
        // Like balance, a null rate comes back null from readSerializable.
        this.interestRate = (BigDecimal) in.readSerializable();
        this.managerId = in.readString();
        this.managerName = in.readString();
        this.numberOfDays = (Integer) in.readValue(Integer.class.getClassLoader());
        this.accountFamily = in.readString();
        this.transferOnPay = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.capitalizesInterest = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.errorCode = in.readString();
        this.errorCodeMessage = in.readString();
        this.visible = in.readByte() != 0;
    }

    /**
     * The framework calls createFromParcel to rebuild an account through the protected
     * constructor, and newArray to size typed arrays.
     */
    public static final Parcelable.Creator<AccountResponseData> CREATOR = new Parcelable.Creator<AccountResponseData>() {
        @Override
        public AccountResponseData createFromParcel(Parcel source) {
            return new AccountResponseData(source);
        }

        @Override
        public AccountResponseData[] newArray(int size) {
            return new AccountResponseData[size];
        }
    };
}
