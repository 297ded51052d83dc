/*
 * Holds one account movement and copies all twenty of its fields into and out of an Android
 * Parcel. The fields cover identifiers, three dates, monetary amounts with their currency codes,
 * operation codes, position strings and a nested operation typology object. A Parcel carries no
 * field names, so writeToParcel and the Parcel constructor must visit fields in the same order; a
 * new field has to be inserted at the same spot in both. Dates become epoch milliseconds with -1
 * for null, big-number fields go through Java serialization, and the typology object uses its own
 * parcel code.
 */
package pt.inm.banka.webrequests.entities.responses.movement;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

public class MovementResponseData implements Parcelable {
    /**
     * id has only a getter, like the two position strings and operationTypology, so this class
     * assigns these only from a Parcel.
     */
    private String       id;

    /**
     * transactionDate, issueDate and date are three separate timestamps, each encoded on its own
     * with the -1 null convention.
     */
    private Date         transactionDate;
    private String       documentNumber;
    private String       description;
    private Date         issueDate;
    /**
     * Amounts are BigDecimal so decimal values keep their exact digits and scale; for example,
     * 12.50 stays 12.50 with scale 2 rather than becoming a binary double.
     */
    private BigDecimal   issueAmount;
    private String       issueCurrency;
    private Date         date;
    private BigDecimal   amount;
    private String       currency;
    /**
     * BigInteger has no size limit, so sequence numbers beyond the long range are held without
     * overflow.
     */
    private BigInteger   sequenceNumber;
    private String       bankingOperationNumber;
    private String       bankingOperationCode;
    private BigDecimal   balance;
    private String       balanceCurrency;
    private String       type;
    private String       typeId;
    private String orderNumberPosition;
    private String releaseDatePosition;

    private OperationTypologyResponseData operationTypology;

    public OperationTypologyResponseData getOperationTypology() {
        return operationTypology;
    }

    public String getReleaseDatePosition() {
        return releaseDatePosition;
    }

    public String getOrderNumberPosition() {
        return orderNumberPosition;
    }

    public String getId() {
        return id;
    }

    public Date getTransactionDate() {
        return transactionDate;
    }

    public void setTransactionDate(Date transactionDate) {
        this.transactionDate = transactionDate;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public BigDecimal getIssueAmount() {
        return issueAmount;
    }

    public void setIssueAmount(BigDecimal issueAmount) {
        this.issueAmount = issueAmount;
    }

    public String getIssueCurrency() {
        return issueCurrency;
    }

    public void setIssueCurrency(String issueCurrency) {
        this.issueCurrency = issueCurrency;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public BigInteger getSequenceNumber() {
        return sequenceNumber;
    }

    public void setSequenceNumber(BigInteger sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public String getBankingOperationNumber() {
        return bankingOperationNumber;
    }

    public void setBankingOperationNumber(String bankingOperationNumber) {
        this.bankingOperationNumber = bankingOperationNumber;
    }

    public String getBankingOperationCode() {
        return bankingOperationCode;
    }

    public void setBankingOperationCode(String bankingOperationCode) {
        this.bankingOperationCode = bankingOperationCode;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public String getBalanceCurrency() {
        return balanceCurrency;
    }

    public void setBalanceCurrency(String balanceCurrency) {
        this.balanceCurrency = balanceCurrency;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public MovementResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // Null maps to -1 here and back to null in the constructor; all three date fields follow
        // the same rule.
        dest.writeLong(this.transactionDate != null ? this.transactionDate.getTime() : -1);
        dest.writeString(this.documentNumber);
        dest.writeString(this.description);
        dest.writeLong(this.issueDate != null ? this.issueDate.getTime() : -1);
        // writeSerializable uses Java serialization, which keeps BigDecimal's unscaled value and
        // scale, and writes a null marker for a null amount.
        dest.writeSerializable(this.issueAmount);
        dest.writeString(this.issueCurrency);
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeSerializable(this.amount);
        dest.writeString(this.currency);
        dest.writeSerializable(this.sequenceNumber);
        dest.writeString(this.bankingOperationNumber);
        dest.writeString(this.bankingOperationCode);
        dest.writeSerializable(this.balance);
        dest.writeString(this.balanceCurrency);
        dest.writeString(this.type);
        dest.writeString(this.typeId);
        dest.writeString(this.orderNumberPosition);
        dest.writeString(this.releaseDatePosition);
        // The typology is written last; any new field placed after it must also be read after the
        // typology in the constructor.
        dest.writeParcelable(this.operationTypology, flags);
    }

    /**
     * Reads the twenty values in writeToParcel's order. The casts after each readSerializable
     * assume the same sequence of types was written.
     */
    protected MovementResponseData(Parcel in) {
        this.id = in.readString();
        long tmpTransactionDate = in.readLong();
        this.transactionDate = tmpTransactionDate == -1 ? null : new Date(tmpTransactionDate);
        this.documentNumber = in.readString();
        this.description = in.readString();
        long tmpIssueDate = in.readLong();
        this.issueDate = tmpIssueDate == -1 ? null : new Date(tmpIssueDate);
        // Casting null is allowed, so a null amount written earlier comes back as null without
        // error.
        this.issueAmount = (BigDecimal) in.readSerializable();
        this.issueCurrency = in.readString();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.amount = (BigDecimal) in.readSerializable();
        this.currency = in.readString();
        // The sequence number is cast to BigInteger, not BigDecimal, matching the type written for
        // it.
        this.sequenceNumber = (BigInteger) in.readSerializable();
        this.bankingOperationNumber = in.readString();
        this.bankingOperationCode = in.readString();
        this.balance = (BigDecimal) in.readSerializable();
        this.balanceCurrency = in.readString();
        this.type = in.readString();
        this.typeId = in.readString();
        this.orderNumberPosition = in.readString();
        this.releaseDatePosition = in.readString();
        // The typology's class loader lets Android locate its CREATOR; a null typology comes back
        // as null here.
        this.operationTypology = in.readParcelable(OperationTypologyResponseData.class.getClassLoader());
    }

    /**
     * ListMovementsResponseData passes this to createTypedArrayList to rebuild its movement list
     * element by element.
     */
    public static final Creator<MovementResponseData> CREATOR = new Creator<MovementResponseData>() {
        @Override
        public MovementResponseData createFromParcel(Parcel source) {
            return new MovementResponseData(source);
        }

        @Override
        public MovementResponseData[] newArray(int size) {
            return new MovementResponseData[size];
        }
    };
}
