/*
 * Holds one account's balance amounts, currency, identity, default flag, interest rate, maturity
 * date and error values, as filled by Gson from JSON and passed between Android components as a
 * Parcel. writeToParcel and the Parcel constructor are a matched pair: they write and read the
 * same sixteen values in the same order, and CREATOR calls that constructor to rebuild an
 * instance. Gson fills fields by name, so renaming a field changes which JSON key fills it.
 */
package pt.inm.banka.webrequests.entities.responses.account.balances;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;

import com.google.gson.annotations.SerializedName;

public class BalancesResponseData implements Parcelable {

    /**
     * Android finds this static field by the exact name CREATOR; createFromParcel delegates to the
     * protected Parcel constructor, and newArray only allocates an array of nulls.
     */
    public static final Creator<BalancesResponseData> CREATOR = new Creator<BalancesResponseData>() {
        @Override
        public BalancesResponseData createFromParcel(Parcel in) {
            return new BalancesResponseData(in);
        }

        @Override
        public BalancesResponseData[] newArray(int size) {
            return new BalancesResponseData[size];
        }
    };

    /**
     * Boxed Long, so a missing JSON id stays null rather than 0; writeValue keeps that null
     * through a parcel.
     */
    private Long id;

    private BigDecimal captiveDebt; //cativo a debito

    private BigDecimal creditCaptive; //cativo credito

    private BigDecimal pendingCaptive; //cativo pendente

    private String currency; //divisa

    private BigDecimal balance; // saldo contabilistico

    private BigDecimal availableBalance; //saldo disponivel

    private BigDecimal authorizedBalance; //saldo autorizado

    private String description; // descricao

    private String accountNumber; // numbero de conta

    private String type; //tipo de conta

    /**
     * default is a reserved word in Java, so the JSON key "default" is mapped onto this field; a
     * missing key leaves it false.
     */
    @SerializedName("default")
    private boolean isDefault; //conta default

    private BigDecimal interestRate; //taxa de juros

    private Date maturityDate; //Data vencimento

    //Error Values
    private String errorCodeMessage;

    private String errorCode;


    public boolean isDefault() {
        return isDefault;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorCodeMessage() {
        return errorCodeMessage;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public BigDecimal getAvailableBalance() {
        return availableBalance;
    }

    public void setAvailableBalance(BigDecimal availableBalance) {
        this.availableBalance = availableBalance;
    }

    public BigDecimal getAuthorizedBalance() {
        return authorizedBalance;
    }

    public void setAuthorizedBalance(BigDecimal authorizedBalance) {
        this.authorizedBalance = authorizedBalance;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public void setAccountNumber(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    /**
     * Reads the type field despite the different getter name; Gson fills fields directly, so the
     * JSON key stays "type".
     */
    public String getAccountType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BigDecimal getInterestRate() {
        return interestRate;
    }

    public void setInterestRate(BigDecimal interestRate) {
        this.interestRate = interestRate;
    }

    public Date getMaturityDate() {
        return maturityDate;
    }

    public void setMaturityDate(Date maturityDate) {
        this.maturityDate = maturityDate;
    }

    public void setErrorCodeMessage(String errorCodeMessage) {
        this.errorCodeMessage = errorCodeMessage;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public BalancesResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the wire format: the Parcel constructor must read the same sixteen values
     * in the same order, so adding, removing or reordering a field means changing both places, or
     * every later value lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with the value, so a null id reads back as null through
        // readValue.
        dest.writeValue(this.id);
        // BigDecimal is not Parcelable, so each amount goes through Java serialization; a null
        // amount reads back as null.
        dest.writeSerializable(this.captiveDebt);
        dest.writeSerializable(this.creditCaptive);
        dest.writeSerializable(this.pendingCaptive);
        dest.writeString(this.currency);
        dest.writeSerializable(this.balance);
        dest.writeSerializable(this.availableBalance);
        dest.writeSerializable(this.authorizedBalance);
        dest.writeString(this.description);
        dest.writeString(this.accountNumber);
        dest.writeString(this.type);
        // Stored as 1 or 0; the constructor treats any nonzero byte as true.
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
        dest.writeString(this.errorCodeMessage);
        dest.writeString(this.errorCode);
        // interestRate sits after the error values in the parcel, not in declaration order; the
        // constructor mirrors this slot.
        dest.writeSerializable(this.interestRate);
        // A primitive long cannot be null, so a null date is written as -1; a set date is written
        // as its epoch milliseconds, for example 86400000.
        dest.writeLong(this.maturityDate != null ? this.maturityDate.getTime() : -1);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; each readSerializable cast assumes that slot
     * holds a BigDecimal or null.
     */
    protected BalancesResponseData(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.captiveDebt = (BigDecimal) in.readSerializable();
        this.creditCaptive = (BigDecimal) in.readSerializable();
        this.pendingCaptive = (BigDecimal) in.readSerializable();
        this.currency = in.readString();
        this.balance = (BigDecimal) in.readSerializable();
        this.availableBalance = (BigDecimal) in.readSerializable();
        this.authorizedBalance = (BigDecimal) in.readSerializable();
        this.description = in.readString();
        this.accountNumber = in.readString();
        this.type = in.readString();
        this.isDefault = in.readByte() != 0;
        this.errorCodeMessage = in.readString();
        this.errorCode = in.readString();
        this.interestRate = (BigDecimal) in.readSerializable();
        // -1 turns back into null; any other value becomes a Date with those milliseconds.
        long tmpMaturityDate = in.readLong();
        this.maturityDate = tmpMaturityDate == -1 ? null : new Date(tmpMaturityDate);
    }
}
