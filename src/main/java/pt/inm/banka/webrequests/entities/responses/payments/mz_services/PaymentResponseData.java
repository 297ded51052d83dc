/*
 * Holds one payment response read from JSON by Gson, where each field's @SerializedName equals its
 * JSON key, and passes it between Android components as a Parcelable. The amount is kept as a raw
 * Object, so the same model accepts either a bare number or an object with amount and currency
 * entries; getAmount and getCurrency resolve both shapes when read. writeToParcel and the Parcel
 * constructor must handle the fields in exactly the same order, because a Parcel is read back by
 * position with no keys. A one-byte flag written before the amount tells the reader which class
 * loader to use for it.
 */
package pt.inm.banka.webrequests.entities.responses.payments.mz_services;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

public class PaymentResponseData implements Parcelable {


    public PaymentOperatorResponseData getPaymentsOperator() {
        return paymentsOperator;
    }

    public void setPaymentsOperator(PaymentOperatorResponseData paymentsOperator) {
        this.paymentsOperator = paymentsOperator;
    }

    public long getTransferId() {
        return transferId;
    }

    public void setTransferId(long transferId) {
        this.transferId = transferId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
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

    // The amount may arrive either as a plain number or as a map holding amount and currency
    public BigDecimal getAmount() {
        // Null passes through as null. For a map, the "amount" entry is turned into text and
        // parsed, so an entry of 12.5 gives BigDecimal 12.5; a map with no such entry yields the
        // text "null", which the BigDecimal constructor rejects with NumberFormatException.
        if(amount == null) return null;
        if(amount instanceof Map) {
            return new BigDecimal(String.valueOf(((Map) amount).get(AMOUNT_FIELD)));
        } else {
            // Covers a JSON number and a BigDecimal stored through setAmount; both are parsed from
            // their string form, so a Double 0.1 becomes exactly 0.1 rather than the long binary
            // expansion new BigDecimal(0.1) would give.
            return new BigDecimal(String.valueOf(amount));
        }
    }

    /**
     * The BigDecimal goes straight into the Object field, so later reads take the non-map path in
     * getAmount, and getCurrency returns null unless a currency was set separately.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public long getOperationId() {
        return operationId;
    }

    public void setOperationId(long operationId) {
        this.operationId = operationId;
    }

    public long getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(long paymentId) {
        this.paymentId = paymentId;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getEntityCode() {
	    return entityCode;
    }

    public void setEntityCode(String entityCode) {
	    this.entityCode = entityCode;
    }

    public String getReference() {
	    return reference;
    }

    public void setReference(String reference) {
	    this.reference = reference;
    }

    public String getClearingPeriod() {
	    return clearingPeriod;
    }

    public void setClearingPeriod(String clearingPeriod) {
	    this.clearingPeriod = clearingPeriod;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getClientAccountNumber() {
        return clientAccountNumber;
    }

    public void setClientAccountNumber(String clientAccountNumber) {
        this.clientAccountNumber = clientAccountNumber;
    }

    public String getServicesPaymentEntityCode() {
        return servicesPaymentEntityCode;
    }

    public void setServicesPaymentEntityCode(String servicesPaymentEntityCode) {
        this.servicesPaymentEntityCode = servicesPaymentEntityCode;
    }

    public String getLoadAmountReference() {
        return loadAmountReference;
    }

    public void setLoadAmountReference(String loadAmountReference) {
        this.loadAmountReference = loadAmountReference;
    }

    public BigDecimal getTransactionAmount() {
        return transactionAmount;
    }

    public void setTransactionAmount(BigDecimal transactionAmount) {
        this.transactionAmount = transactionAmount;
    }

    public String getAccountDescription() {
        return accountDescription;
    }

    public void setAccountDescription(String accountDescription) {
        this.accountDescription = accountDescription;
    }

    public String getServicesPaymentReference() {
        return servicesPaymentReference;
    }

    public void setServicesPaymentReference(String servicesPaymentReference) {
        this.servicesPaymentReference = servicesPaymentReference;
    }

    public String getCurrency() {
        // An explicit currency wins; otherwise the map's "currency" entry is used. If the map has
        // no such entry, String.valueOf turns the missing value into the text "null" instead of
        // returning null.
        return currency != null ? currency : amount instanceof Map ? String.valueOf(((Map) amount).get(CURRENCY_FIELD)) : null;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    // Constants
    private static final String AMOUNT_FIELD = "amount";
    /**
     * Key of the currency entry inside the amount map, consulted by getCurrency only when the
     * top-level currency field is null.
     */
    private static final String CURRENCY_FIELD = "currency";

    // Fields
    @SerializedName("paymentId")
    private long paymentId;
    @SerializedName("transactionId")
    private String transactionId;
    @SerializedName("operationId")
    private long operationId;
    @SerializedName("receipt")
    private String receipt;
    @SerializedName("entityCode")
    private String entityCode;
    @SerializedName("reference")
    private String reference;
    @SerializedName("clearingPeriod")
    private String clearingPeriod;
    @SerializedName("transferId")
    private long transferId;
    @SerializedName("state")
    private int state;
    @SerializedName("creationDate")
    private Date creationDate;
    @SerializedName("stateDate")
    private Date stateDate;
    @SerializedName("originAccountNumber")
    private String originAccountNumber;
    /**
     * Declared as Object so Gson keeps whichever JSON shape arrives: a JSON object is read into a
     * LinkedTreeMap and a number into a Double by default.
     */
    @SerializedName("amount")
    private Object amount;
    @SerializedName("currency")
    private String currency;
    @SerializedName("paymentsOperator")
    private PaymentOperatorResponseData paymentsOperator;
    @SerializedName("clientAccountNumber")
    private String clientAccountNumber;
    @SerializedName("servicesPaymentEntityCode")
    private String servicesPaymentEntityCode;
    @SerializedName("loadAmountReference")
    private String loadAmountReference;
    @SerializedName("transactionAmount")
    private BigDecimal transactionAmount;
    @SerializedName("accountDescription")
    private String accountDescription;
    @SerializedName("servicesPaymentReference")
    private String servicesPaymentReference;


    /**
     * Gson can build instances through this no-argument constructor and then fill the fields from
     * JSON.
     */
    public PaymentResponseData() {
        super();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.transferId);
        dest.writeInt(this.state);
        // Dates travel as epoch milliseconds, with -1 standing for null; the constructor maps -1
        // back to null.
        dest.writeLong(creationDate != null ? creationDate.getTime() : -1);
        dest.writeLong(stateDate != null ? stateDate.getTime() : -1);
        dest.writeString(this.originAccountNumber);
        dest.writeString(this.accountDescription);
        // The flag must precede the value, because the reader checks it to pick a class loader
        // before calling readValue.
        dest.writeByte((byte) (amount instanceof Map ? 1 : 0));
        // writeValue tags the value with its type, so a map, a number or null each come back
        // through readValue.
        dest.writeValue(this.amount);
        dest.writeLong(this.operationId);
        dest.writeLong(this.paymentId);
        dest.writeString(this.receipt);
        dest.writeString(this.entityCode);
        dest.writeString(this.reference);
        dest.writeString(this.clearingPeriod);
        dest.writeString(this.transactionId);
        dest.writeString(this.clientAccountNumber);
        dest.writeString(this.servicesPaymentEntityCode);
        dest.writeString(this.servicesPaymentReference);
        dest.writeString(this.loadAmountReference);
        // BigDecimal goes through Java serialization; readSerializable returns it as Serializable,
        // hence the cast when reading.
        dest.writeSerializable(this.transactionAmount);
        dest.writeParcelable(this.paymentsOperator, flags);
        dest.writeString(this.currency);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; a mismatch would shift every later
     * read onto the wrong data.
     */
    protected PaymentResponseData(Parcel in) {
        this.transferId = in.readLong();
        this.state = in.readInt();
        long tmpCreationDate = in.readLong();
        this.creationDate = tmpCreationDate == -1 ? null : new Date(tmpCreationDate);
        long tmpStateDate = in.readLong();
        this.stateDate = tmpStateDate == -1 ? null : new Date(tmpStateDate);
        this.originAccountNumber = in.readString();
        this.accountDescription = in.readString();
        boolean isMappedData = in.readByte() != 0;
        // The flag written by writeToParcel decides the loader, and any nonzero byte counts as a
        // map.
        if(isMappedData) {
            // Map contents are read with LinkedTreeMap's class loader.
            this.amount = in.readValue(LinkedTreeMap.class.getClassLoader());
        } else {
            this.amount = in.readValue(BigDecimal.class.getClassLoader());
        }
        this.operationId = in.readLong();
        this.paymentId = in.readLong();
        this.receipt = in.readString();
        this.entityCode = in.readString();
        this.reference = in.readString();
        this.clearingPeriod = in.readString();
        this.transactionId = in.readString();
        this.clientAccountNumber = in.readString();
        this.servicesPaymentEntityCode = in.readString();
        this.servicesPaymentReference = in.readString();
        this.loadAmountReference = in.readString();
        this.transactionAmount = (BigDecimal) in.readSerializable();
        // The operator is rebuilt through its own CREATOR, found with its class loader; a null
        // written by writeParcelable reads back as null.
        this.paymentsOperator = in.readParcelable(PaymentOperatorResponseData.class.getClassLoader());
        this.currency = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel; newArray
     * gives typed arrays of the requested size.
     */
    public static final Parcelable.Creator<PaymentResponseData> CREATOR = new Parcelable.Creator<PaymentResponseData>() {
        @Override
        public PaymentResponseData createFromParcel(Parcel source) {
            return new PaymentResponseData(source);
        }

        @Override
        public PaymentResponseData[] newArray(int size) {
            return new PaymentResponseData[size];
        }
    };
}
