/*
 * Carries the result of a voucher payment. Gson fills the annotated fields from JSON, and the
 * object then moves between Android components as a Parcelable. Besides the state, dates, account,
 * amount, operation id, operator, message, reference, receipt text and payment id, it holds an
 * EmiVoucherResponseData with the voucher code and amounts. writeToParcel lets
 * AfterChallengeResponseData write first, then writes the fields in a fixed order. The Parcel
 * constructor repeats that order exactly after super(in).
 */
package pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

import com.google.gson.annotations.SerializedName;

public class PayEmiVoucherResponseData extends AfterChallengeResponseData {

    @SerializedName("state")
    private int state;

    @SerializedName("creationDate")
    private String creationDate;

    @SerializedName("stateDate")
    private String stateDate;

    @SerializedName("originAccountNumber")
    private String originAccountNumber;

    /**
     * Whole-number amount; the nested voucher carries its own BigDecimal amount.
     */
    @SerializedName("amount")
    private int amount;

    @SerializedName("operationId")
    private Long operationId;

    @SerializedName("paymentsOperator")
    private PaymentOperatorResponseData paymentsOperator;

    /**
     * Nested voucher details, written as a parcelable so that its own writeToParcel and CREATOR
     * handle its fields.
     */
    @SerializedName("voucher")
    private EmiVoucherResponseData voucher;

    @SerializedName("message")
    private String message;

    @SerializedName("uniqueReference")
    private String uniqueReference;

    @SerializedName("receiptText")
    private String receiptText;

    @SerializedName("paymentId")
    private String paymentId;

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

    public EmiVoucherResponseData getVoucher() {
        return voucher;
    }

    public void setVoucher(EmiVoucherResponseData voucher) {
        this.voucher = voucher;
    }

    public String getReceiptText() {
        return receiptText;
    }

    public void setReceiptText(String receiptText) {
        this.receiptText = receiptText;
    }

    /**
     * No setter; Gson fills this field by reflection, and the Parcel constructor fills it when
     * unparceling.
     */
    public String getPaymentId() {
        return paymentId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first, to match super(in) at the start of the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.state);
        dest.writeString(this.creationDate);
        dest.writeString(this.stateDate);
        dest.writeString(this.originAccountNumber);
        dest.writeInt(this.amount);
        // writeValue keeps a type tag, so a null operation id is preserved.
        dest.writeValue(this.operationId);
        // The operator comes before the voucher here, while the special payment writes its product
        // data before the operator. Each class must keep its own write and read orders in step.
        dest.writeParcelable(this.paymentsOperator, flags);
        dest.writeParcelable(this.voucher, flags);
        dest.writeString(this.message);
        dest.writeString(this.uniqueReference);
        dest.writeString(this.receiptText);
        dest.writeString(this.paymentId);
    }

    public PayEmiVoucherResponseData() {
    }

    /**
     * Reads back in the writeToParcel order. A new field must be added at the same position in
     * both methods.
     */
    protected PayEmiVoucherResponseData(Parcel in) {
        super(in);
        this.state = in.readInt();
        this.creationDate = in.readString();
        this.stateDate = in.readString();
        this.originAccountNumber = in.readString();
        this.amount = in.readInt();
        this.operationId = (Long) in.readValue(Long.class.getClassLoader());
        this.paymentsOperator = in.readParcelable(PaymentOperatorResponseData.class.getClassLoader());
        // The voucher class loader is used to find that type's CREATOR; null comes back when null
        // was written.
        this.voucher = in.readParcelable(EmiVoucherResponseData.class.getClassLoader());
        this.message = in.readString();
        this.uniqueReference = in.readString();
        this.receiptText = in.readString();
        this.paymentId = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR for Android to find it when unparceling.
     */
    public static final Parcelable.Creator<PayEmiVoucherResponseData> CREATOR = new Parcelable.Creator<PayEmiVoucherResponseData>() {
        @Override
        public PayEmiVoucherResponseData createFromParcel(Parcel source) {
            return new PayEmiVoucherResponseData(source);
        }

        @Override
        public PayEmiVoucherResponseData[] newArray(int size) {
            return new PayEmiVoucherResponseData[size];
        }
    };
}
