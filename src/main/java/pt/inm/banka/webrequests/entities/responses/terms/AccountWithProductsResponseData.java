/*
 * Holds one account together with its term-deposit product as the server returns it. Gson fills it
 * from JSON through the SerializedName keys, and it travels between Android components as a
 * Parcelable. writeToParcel and the protected Parcel constructor, reached through CREATOR, are a
 * matched pair: one lays the fields out in a fixed sequence and the other reads them back in that
 * same sequence. The nested branch and termAccountProduct objects travel as their own Parcelables,
 * so their own write and read order must also match.
 */
package pt.inm.banka.webrequests.entities.responses.terms;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

import pt.inm.banka.webrequests.entities.responses.branch.BranchResponseData;
import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;

import com.google.gson.annotations.SerializedName;

public class AccountWithProductsResponseData extends AfterChallengeResponseData implements Parcelable{

    /**
     * Gson matches each SerializedName string exactly instead of the Java field name, so renaming
     * a field changes nothing, but editing the string changes which JSON key is read.
     */
    @SerializedName("id")
    private long id;
    @SerializedName("accountNumber")
    private String accountNumber;
    @SerializedName("description")
    private String description;
    @SerializedName("accountType")
    private String accountType;
    /**
     * Money values are BigDecimal so decimal amounts are kept exactly instead of being rounded as
     * a double would be.
     */
    @SerializedName("balance")
    private BigDecimal balance;
    @SerializedName("currency")
    private String currency;
    @SerializedName("overdrawnLimit")
    private int overdrawnLimit;
    @SerializedName("creationDate")
    private String creationDate;
    @SerializedName("swift")
    private String swift;
    @SerializedName("productId")
    private String productId;
    @SerializedName("subProductId")
    private String subProductId;
    @SerializedName("productDescription")
    private String productDescription;
    @SerializedName("firstHolderName")
    private String firstHolderName;
    /**
     * Unlike creationDate and beginningDate, which stay as raw strings, Gson parses this key into
     * a Date, and in a parcel it travels as epoch milliseconds.
     */
    @SerializedName("maturityDate")
    private Date maturityDate;
    @SerializedName("beginningDate")
    private String beginningDate;
    @SerializedName("interestRate")
    private String interestRate;
    @SerializedName("accountFamily")
    private String accountFamily;
    @SerializedName("visible")
    private boolean visible;
    @SerializedName("age")
    private int age;
    @SerializedName("branch")
    private BranchResponseData branch;
    @SerializedName("termAccountProduct")
    private DepositProductResponseData termAccountProduct;
    @SerializedName("numberOfDays")
    private int numberOfDays;
    @SerializedName("maximumAmount")
    private BigDecimal maximumAmount;

    //region Getters and Setters
    public long getId() {
        return id;
    }

    public void setId(long id) {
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getOverdrawnLimit() {
        return overdrawnLimit;
    }

    public void setOverdrawnLimit(int overdrawnLimit) {
        this.overdrawnLimit = overdrawnLimit;
    }

    public String getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    public String getSwift() {
        return swift;
    }

    public void setSwift(String swift) {
        this.swift = swift;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getSubProductId() {
        return subProductId;
    }

    public void setSubProductId(String subProductId) {
        this.subProductId = subProductId;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getFirstHolderName() {
        return firstHolderName;
    }

    public void setFirstHolderName(String firstHolderName) {
        this.firstHolderName = firstHolderName;
    }

    public Date getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(Date maturityDate) {
        this.maturityDate = maturityDate;
    }

    public String getBeginningDate() {
        return beginningDate;
    }

    public void setBeginningDate(String beginningDate) {
        this.beginningDate = beginningDate;
    }

    public String getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(String interestRate) {
        this.interestRate = interestRate;
    }

    public String getAccountFamily() {
        return accountFamily;
    }

    public void setAccountFamily(String accountFamily) {
        this.accountFamily = accountFamily;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public BranchResponseData getBranch() {
        return branch;
    }

    public void setBranch(BranchResponseData branch) {
        this.branch = branch;
    }

    public DepositProductResponseData getTermAccountProduct() {
        return termAccountProduct;
    }

    public void setTermAccountProduct(DepositProductResponseData termAccountProduct) {
        this.termAccountProduct = termAccountProduct;
    }

    public BigDecimal getMaximumAmount() {
        return maximumAmount;
    }

    public void setMaximumAmount(BigDecimal maximumAmount) {
        this.maximumAmount = maximumAmount;
    }

    //endregion

    /**
     * Constructor
     */
    public AccountWithProductsResponseData() {

    }

    public int getNumberOfDays() {
        return numberOfDays;
    }

    public void setNumberOfDays(int numberOfDays) {
        this.numberOfDays = numberOfDays;
    }

    /**
     * Returns 0 because no field here holds a file descriptor, which is the only special content
     * this value reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back position by
     * position. A parcel carries no field names, so adding, removing or reordering a write here
     * without the same change there shifts every later read onto the wrong value. The flags
     * argument is passed on unchanged to the nested Parcelables.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(id);
        parcel.writeString(accountNumber);
        parcel.writeString(description);
        parcel.writeString(accountType);
        // writeSerializable stores the BigDecimal in Java serialized form, and a null balance is
        // written and read back as null.
        parcel.writeSerializable(balance);
        parcel.writeString(currency);
        parcel.writeInt(overdrawnLimit);
        parcel.writeString(creationDate);
        parcel.writeString(swift);
        parcel.writeString(productId);
        parcel.writeString(subProductId);
        parcel.writeString(productDescription);
        parcel.writeString(firstHolderName);
        // A null date cannot be written as a long, so -1 marks it. A null maturity date is written
        // as -1 and read back as null, while a date 1000 ms after the epoch round-trips as 1000.
        parcel.writeLong(maturityDate != null ? maturityDate.getTime() : -1);
        parcel.writeString(beginningDate);
        parcel.writeString(interestRate);
        parcel.writeString(accountFamily);
        // The flag is stored as a single byte, 1 for true and 0 for false, and the reader treats
        // any nonzero byte as true.
        parcel.writeByte((byte) (visible ? 1 : 0));
        parcel.writeInt(age);
        // writeParcelable records the object's class name before its contents, which is why the
        // reader must supply a class loader. A null branch is written as a null marker and comes
        // back as null.
        parcel.writeParcelable(branch, i);
        parcel.writeParcelable(termAccountProduct, i);
        parcel.writeInt(numberOfDays);
        parcel.writeSerializable(maximumAmount);
    }

    /**
     * Android rebuilds instances from a parcel through this public static field, which must be
     * named CREATOR. newArray returns a typed array whose slots are all null.
     */
    public static final Creator<AccountWithProductsResponseData> CREATOR = new Creator<AccountWithProductsResponseData>() {
        @Override
        public AccountWithProductsResponseData createFromParcel(Parcel in) {
            return new AccountWithProductsResponseData(in);
        }

        @Override
        public AccountWithProductsResponseData[] newArray(int size) {
            return new AccountWithProductsResponseData[size];
        }
    };

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. It is meant to be reached
     * through CREATOR with a parcel produced by that method.
     */
    protected AccountWithProductsResponseData(Parcel in) {
        id = in.readLong();
        accountNumber = in.readString();
        description = in.readString();
        accountType = in.readString();
        balance = (BigDecimal) in.readSerializable();
        currency = in.readString();
        overdrawnLimit = in.readInt();
        creationDate = in.readString();
        swift = in.readString();
        productId = in.readString();
        subProductId = in.readString();
        productDescription = in.readString();
        firstHolderName = in.readString();
        // Read into a temporary first so the -1 marker becomes a null Date rather than the instant
        // 1 ms before the epoch.
        long tmpMaturityDate = in.readLong();
        maturityDate = tmpMaturityDate == -1 ? null : new Date(tmpMaturityDate);
        beginningDate = in.readString();
        interestRate = in.readString();
        accountFamily = in.readString();
        visible = in.readByte() != 0;
        age = in.readInt();
        branch = in.readParcelable(BranchResponseData.class.getClassLoader());
        termAccountProduct = in.readParcelable(DepositProductResponseData.class.getClassLoader());
        numberOfDays = in.readInt();
        maximumAmount = (BigDecimal) in.readSerializable();
    }
}
