/*
 * Models the detail of one past payment as the server returns it. It combines generic fields
 * (state, dates, amount, origin account) with optional per-service blocks: operator, refill,
 * voucher, product, product detail and DLI information. Gson fills it from JSON, and it implements
 * Parcelable so the detail can be passed between screens. writeToParcel and the protected Parcel
 * constructor, used by CREATOR, form a pair that must write and read the same twenty fields in the
 * same sequence.
 */
package pt.inm.banka.webrequests.entities.responses.payments.historic;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.refill.EmiRefillResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special.amountproduct.EmiPaymentAmountResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special.products.EmiPaymentProductResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.voucher.EmiVoucherResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.minfin.DliResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

import com.google.gson.annotations.SerializedName;

public class HistoricGenericDetailResponseData extends AfterChallengeResponseData implements Parcelable {
    @SerializedName("stateDescription")
    private String stateDescription;
    @SerializedName("amount")
    private BigDecimal amount;

    private Long paymentId;

    @SerializedName("paymentsOperator")
    private PaymentOperatorResponseData paymentsOperator;

    /**
     * The refill, voucher, product and productDetail blocks are each tied to one service. They are
     * written with writeParcelable, which also accepts null when a payment has no such block.
     */
    @SerializedName("refill")
    private EmiRefillResponseData refill;
    @SerializedName("voucher")
    private EmiVoucherResponseData voucher;
    @SerializedName("product")
    private EmiPaymentProductResponseData product;
    @SerializedName("productDetail")
    private EmiPaymentAmountResponseData productDetail;

    @SerializedName("message")
    private String message;
    @SerializedName("uniqueReference")
    private String uniqueReference;

    @SerializedName("reference")
    private String reference;
    @SerializedName("receiptText")
    private String receiptText;
    @SerializedName("dliInformation")
    private DliResponseData dliInformation;
    @SerializedName("receipt")
    private String receipt;
    @SerializedName("entityCode")
    private String entityCode;

    /**
     * A primitive int, so a response without state leaves it at 0, which looks the same as an
     * explicit 0.
     */
    @SerializedName("state")
    private int state;
    @SerializedName("creationDate")
    private String creationDate;
    @SerializedName("stateDate")
    private String stateDate;
    @SerializedName("originAccountNumber")
    private String originAccountNumber;
    /**
     * Boxed so that an absent value stays null. It is parcelled with writeValue, which writes a
     * type tag before the value and can therefore carry null.
     */
    @SerializedName("operationId")
    private Long operationId;


    /**
     * GETTERS
     * --------------------------------------------------------------------------
     */

    public String getStateDescription() {
        return stateDescription;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Long getPaymentId() {
        return paymentId;
    }

    public String getEntityCode() {
        return entityCode;
    }

    public String getReceipt() {
        return receipt;
    }

    public int getState() {
        return state;
    }

    public DliResponseData getDliInformation() {
        return dliInformation;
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

    public EmiVoucherResponseData getVoucher() {
        return voucher;
    }

    public EmiPaymentProductResponseData getProduct() {
        return product;
    }

    public EmiPaymentAmountResponseData getProductDetail() {
        return productDetail;
    }

    /**
     * PARCELABLE
     * ----------------------------------------------------------------------------
     */

    public HistoricGenericDetailResponseData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here differs from the declaration order: state and the date fields come
     * right after stateDescription, and amount follows originAccountNumber. The constructor below
     * mirrors this exact sequence, so a new field must be inserted at the same position in both
     * methods.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stateDescription);
        dest.writeInt(this.state);
        dest.writeString(this.creationDate);
        dest.writeString(this.stateDate);
        dest.writeString(this.originAccountNumber);
        dest.writeSerializable(this.amount);
        // writeValue writes a tag marking a Long (or null) and then the value; readValue uses that
        // tag to rebuild the boxed Long.
        dest.writeValue(this.paymentId);
        dest.writeValue(this.operationId);
        // writeParcelable records the concrete class name before the object's own data, and writes
        // a null marker when the field is null.
        dest.writeParcelable(this.paymentsOperator, flags);
        dest.writeParcelable(this.refill, flags);
        dest.writeParcelable(this.voucher, flags);
        dest.writeParcelable(this.product, flags);
        dest.writeParcelable(this.productDetail, flags);
        dest.writeString(this.message);
        dest.writeString(this.uniqueReference);
        dest.writeString(this.reference);
        dest.writeString(this.receiptText);
        dest.writeParcelable(this.dliInformation, flags);
        dest.writeString(this.receipt);
        dest.writeString(this.entityCode);
    }

    /**
     * Rebuilds the object from a parcel produced by writeToParcel, reading each field in the same
     * order. For example, amount is the sixth item in both methods, right after
     * originAccountNumber.
     */
    protected HistoricGenericDetailResponseData(Parcel in) {
        this.stateDescription = in.readString();
        this.state = in.readInt();
        this.creationDate = in.readString();
        this.stateDate = in.readString();
        this.originAccountNumber = in.readString();
        this.amount = (BigDecimal) in.readSerializable();
        // readValue returns the Long (or null) that writeValue wrote; the class loader argument is
        // used to resolve the stored type.
        this.paymentId = (Long) in.readValue(Long.class.getClassLoader());
        this.operationId = (Long) in.readValue(Long.class.getClassLoader());
        // Each nested object is read with its own class's loader, so the Parcelable class named in
        // the parcel can be found and its CREATOR used.
        this.paymentsOperator = in.readParcelable(PaymentOperatorResponseData.class.getClassLoader());
        this.refill = in.readParcelable(EmiRefillResponseData.class.getClassLoader());
        this.voucher = in.readParcelable(EmiVoucherResponseData.class.getClassLoader());
        this.product = in.readParcelable(EmiPaymentProductResponseData.class.getClassLoader());
        this.productDetail = in.readParcelable(EmiPaymentAmountResponseData.class.getClassLoader());
        this.message = in.readString();
        this.uniqueReference = in.readString();
        this.reference = in.readString();
        this.receiptText = in.readString();
        this.dliInformation = in.readParcelable(DliResponseData.class.getClassLoader());
        this.receipt = in.readString();
        this.entityCode = in.readString();
    }

    /**
     * The Android framework uses this to recreate instances from a Parcel and to allocate typed
     * arrays of them.
     */
    public static final Parcelable.Creator<HistoricGenericDetailResponseData> CREATOR = new Parcelable.Creator<HistoricGenericDetailResponseData>() {
        @Override
        public HistoricGenericDetailResponseData createFromParcel(Parcel source) {
            return new HistoricGenericDetailResponseData(source);
        }

        @Override
        public HistoricGenericDetailResponseData[] newArray(int size) {
            return new HistoricGenericDetailResponseData[size];
        }
    };
}
