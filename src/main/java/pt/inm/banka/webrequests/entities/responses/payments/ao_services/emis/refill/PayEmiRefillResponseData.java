/*
 * Carries the result of paying an EMIS refill, on top of whatever AfterChallengeResponseData
 * holds: a state, dates, the origin account, an amount, the operation id, the payment operator,
 * the chosen refill option, and reference and receipt texts. Gson fills the fields from the
 * annotated JSON keys. Parcelling chains to the superclass: writeToParcel writes the superclass
 * part first and the Parcel constructor calls super(in) first. This keeps both sides aligned
 * before this class appends its thirteen fields in one fixed order.
 */
package pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.refill;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

import com.google.gson.annotations.SerializedName;

public class PayEmiRefillResponseData extends AfterChallengeResponseData {

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Dates are kept here as the raw JSON strings and are not parsed into Date.
     */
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

    /**
     * A primitive, so a missing state key leaves it at 0 rather than null.
     */
    @SerializedName("state")
    private int state;

    @SerializedName("creationDate")
    private String creationDate;

    @SerializedName("stateDate")
    private String stateDate;

    @SerializedName("originAccountNumber")
    private String originAccountNumber;

    public String getOriginAccountNumber() {
        return originAccountNumber;
    }

    public void setOriginAccountNumber(String originAccountNumber) {
        this.originAccountNumber = originAccountNumber;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public Long getOperationId() {
        return operationId;
    }

    public void setOperationId(Long operationId) {
        this.operationId = operationId;
    }

    public PaymentOperatorResponseData getPaymentsOperator() {
        return paymentsOperator;
    }

    public void setPaymentsOperator(PaymentOperatorResponseData paymentsOperator) {
        this.paymentsOperator = paymentsOperator;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUniqueReference() {
        return uniqueReference;
    }

    public void setUniqueReference(String uniqueReference) {
        this.uniqueReference = uniqueReference;
    }

    public EmiRefillResponseData getRefill() {
        return refill;
    }

    public void setRefill(EmiRefillResponseData refill) {
        this.refill = refill;
    }

    public String getReceiptText() {
        return receiptText;
    }

    public void setReceiptText(String receiptText) {
        this.receiptText = receiptText;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getPaymentId() {
        return paymentId;
    }

    /**
     * Held as an int, unlike the BigDecimal amount of the refill option, and a missing key leaves
     * it at 0.
     */
    @SerializedName("amount")
    private int amount;

    /**
     * A boxed Long, so an absent operation id stays null; for the same reason it is parcelled with
     * writeValue rather than writeLong.
     */
    @SerializedName("operationId")
    private Long operationId;

    @SerializedName("paymentsOperator")
    private PaymentOperatorResponseData paymentsOperator;

    @SerializedName("refill")
    private EmiRefillResponseData refill;

    @SerializedName("message")
    private String message;

    @SerializedName("uniqueReference")
    private String uniqueReference;

    @SerializedName("reference")
    private String reference;

    @SerializedName("receiptText")
    private String receiptText;

    @SerializedName("paymentId")
    private String paymentId;

    /**
     * Leaves object fields null and the int fields at 0 until JSON or setters fill them.
     */
    public PayEmiRefillResponseData() {

    }

    @Override
    public int describeContents() {
        // None of the fields adds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass must write its part first, because the constructor reads that part back
        // through super(in) before any field of this class.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.state);
        dest.writeString(this.creationDate);
        dest.writeString(this.stateDate);
        dest.writeString(this.originAccountNumber);
        dest.writeInt(this.amount);
        // writeValue tags the value with its type, so a null Long is written and read back as
        // null.
        dest.writeValue(this.operationId);
        // writeParcelable records the concrete class name before the contents and writes a null
        // object as null; readParcelable then needs a class loader that can resolve that name.
        dest.writeParcelable(this.paymentsOperator, flags);
        dest.writeParcelable(this.refill, flags);
        dest.writeString(this.message);
        dest.writeString(this.uniqueReference);
        dest.writeString(this.reference);
        dest.writeString(this.receiptText);
        dest.writeString(this.paymentId);
    }

    protected PayEmiRefillResponseData(Parcel in) {
        // Consumes the superclass slots so that the reads below start where this class's writes
        // began.
        super(in);
        this.state = in.readInt();
        this.creationDate = in.readString();
        this.stateDate = in.readString();
        this.originAccountNumber = in.readString();
        this.amount = in.readInt();
        // readValue returns Object, and the cast matches the Long written by writeValue.
        this.operationId = (Long) in.readValue(Long.class.getClassLoader());
        // The loaders of the expected types are passed so that the class names recorded by
        // writeParcelable resolve.
        this.paymentsOperator = in.readParcelable(PaymentOperatorResponseData.class.getClassLoader());
        this.refill = in.readParcelable(EmiRefillResponseData.class.getClassLoader());
        this.message = in.readString();
        this.uniqueReference = in.readString();
        this.reference = in.readString();
        this.receiptText = in.readString();
        this.paymentId = in.readString();
    }

    /**
     * Android finds this field by name when unparcelling, and it routes to the protected
     * constructor so that the superclass is read first.
     */
    public static final Parcelable.Creator<PayEmiRefillResponseData> CREATOR = new Parcelable.Creator<PayEmiRefillResponseData>() {
        @Override
        public PayEmiRefillResponseData createFromParcel(Parcel source) {
            return new PayEmiRefillResponseData(source);
        }

        @Override
        public PayEmiRefillResponseData[] newArray(int size) {
            return new PayEmiRefillResponseData[size];
        }
    };
}
