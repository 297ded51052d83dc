/*
 * Holds the result of a service payment that Gson fills from a JSON response. Each field is bound
 * to the key named in its @SerializedName annotation and sits on top of the fields of
 * AfterChallengeResponseData. Callers read the outcome through getters. The state, dates, account,
 * amount, operation id, operator, message and reference mirror the voucher and special payment
 * responses, but this class has no receipt text and no nested product or voucher.
 */
package pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.service;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

import com.google.gson.annotations.SerializedName;

public class PayEmiServiceResponseData extends AfterChallengeResponseData {

    /**
     * State code kept as a raw int; nothing in this class gives its values a meaning.
     */
    @SerializedName("state")
    private int state;

    /**
     * Dates stay as the strings the server sent; no parsing happens in this class.
     */
    @SerializedName("creationDate")
    private String creationDate;

    @SerializedName("stateDate")
    private String stateDate;

    @SerializedName("originAccountNumber")
    private String originAccountNumber;

    /**
     * Whole-number amount, unlike the BigDecimal amounts used by the voucher and amount-list
     * types.
     */
    @SerializedName("amount")
    private int amount;

    /**
     * Boxed Long, so an operation id missing from the JSON stays null instead of becoming 0.
     */
    @SerializedName("operationId")
    private Long operationId;

    /**
     * Nested operator object, filled by Gson from the paymentsOperator JSON object.
     */
    @SerializedName("paymentsOperator")
    private PaymentOperatorResponseData paymentsOperator;

    @SerializedName("message")
    private String message;

    @SerializedName("uniqueReference")
    private String uniqueReference;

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

    /**
     * No setter in this class; Gson fills the field by reflection from the paymentId key.
     */
    public String getPaymentId() {
        return paymentId;
    }
}
