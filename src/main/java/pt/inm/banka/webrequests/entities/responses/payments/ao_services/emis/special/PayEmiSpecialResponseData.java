/*
 * Carries the result of a special-product payment. Gson fills the annotated fields from JSON, and
 * the object can then be passed between Android components as a Parcelable. writeToParcel first
 * lets AfterChallengeResponseData write its own data, then writes this class's fields in a fixed
 * order. The Parcel constructor calls super(in) and reads the fields back in exactly that order,
 * so the two lists must always change together. CREATOR is the entry point Android uses to rebuild
 * an instance, or an array of them, from a parcel.
 */
package pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special;

import android.os.Parcel;
import android.os.Parcelable;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special.amountproduct.EmiPaymentAmountResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special.products.EmiPaymentProductResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

import com.google.gson.annotations.SerializedName;

public class PayEmiSpecialResponseData extends AfterChallengeResponseData {
    @SerializedName("state")
    private int state;

    @SerializedName("creationDate")
    private String creationDate;

    @SerializedName("stateDate")
    private String stateDate;

    @SerializedName("originAccountNumber")
    private String originAccountNumber;

    @SerializedName("amount")
    private int amount;

    @SerializedName("operationId")
    private Long operationId;

    /**
     * Chosen product, stored as its own parcelable type and written with writeParcelable.
     */
    @SerializedName("product")
    private EmiPaymentProductResponseData product;

    /**
     * Amount option of that product; it is the same type as each entry of
     * ListEmiPaymentAmountResponseData.
     */
    @SerializedName("productDetail")
    private EmiPaymentAmountResponseData productDetail;

    @SerializedName("paymentsOperator")
    private PaymentOperatorResponseData paymentsOperator;

    @SerializedName("message")
    private String message;

    @SerializedName("uniqueReference")
    private String uniqueReference;

    /**
     * Receipt text sent by the server; the service payment response has no such field.
     */
    @SerializedName("receiptText")
    private String receiptText;

    @SerializedName("paymentId")
    private String paymentId;

    public String getPaymentId() {
        return paymentId;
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

    public EmiPaymentProductResponseData getProduct() {
        return product;
    }

    public void setProduct(EmiPaymentProductResponseData product) {
        this.product = product;
    }

    public EmiPaymentAmountResponseData getProductDetail() {
        return productDetail;
    }

    public void setProductDetail(EmiPaymentAmountResponseData productDetail) {
        this.productDetail = productDetail;
    }

    public PaymentOperatorResponseData getPaymentsOperator() {
        return paymentsOperator;
    }

    public void setPaymentsOperator(PaymentOperatorResponseData paymentsOperator) {
        this.paymentsOperator = paymentsOperator;
    }

    public String getReceiptText() {
        return receiptText;
    }

    public void setReceiptText(String receiptText) {
        this.receiptText = receiptText;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass data must come first because the Parcel constructor reads it first through
        // super(in).
        super.writeToParcel(dest, flags);
        dest.writeInt(this.state);
        dest.writeString(this.creationDate);
        dest.writeString(this.stateDate);
        dest.writeString(this.originAccountNumber);
        dest.writeInt(this.amount);
        // writeValue tags the value with its type, so a null operation id survives the round trip,
        // which writeLong could not do.
        dest.writeValue(this.operationId);
        // writeParcelable writes the class name and then the object, or a null marker, so each
        // nested object may be null.
        dest.writeParcelable(this.product, flags);
        dest.writeParcelable(this.productDetail, flags);
        dest.writeParcelable(this.paymentsOperator, flags);
        dest.writeString(this.message);
        dest.writeString(this.uniqueReference);
        dest.writeString(this.receiptText);
        dest.writeString(this.paymentId);
    }

    /**
     * No-arg constructor for building an instance outside the parcel path, such as when mapping
     * from JSON.
     */
    public PayEmiSpecialResponseData() {
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. A mismatch shifts every later read
     * and yields wrong values or a read error.
     */
    protected PayEmiSpecialResponseData(Parcel in) {
        super(in);
        this.state = in.readInt();
        this.creationDate = in.readString();
        this.stateDate = in.readString();
        this.originAccountNumber = in.readString();
        this.amount = in.readInt();
        // readValue returns Object, so the cast is needed; it gives null when null was written.
        this.operationId = (Long) in.readValue(Long.class.getClassLoader());
        // The class loader lets the stored class name be resolved to that type's CREATOR.
        this.product = in.readParcelable(EmiPaymentProductResponseData.class.getClassLoader());
        this.productDetail = in.readParcelable(EmiPaymentAmountResponseData.class.getClassLoader());
        this.paymentsOperator = in.readParcelable(PaymentOperatorResponseData.class.getClassLoader());
        this.message = in.readString();
        this.uniqueReference = in.readString();
        this.receiptText = in.readString();
        this.paymentId = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<PayEmiSpecialResponseData> CREATOR = new Parcelable.Creator<PayEmiSpecialResponseData>() {
        @Override
        public PayEmiSpecialResponseData createFromParcel(Parcel source) {
            return new PayEmiSpecialResponseData(source);
        }

        @Override
        public PayEmiSpecialResponseData[] newArray(int size) {
            return new PayEmiSpecialResponseData[size];
        }
    };
}
