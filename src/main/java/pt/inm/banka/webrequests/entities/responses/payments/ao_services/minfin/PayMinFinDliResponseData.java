/*
 * Carries the JSON answer to a MinFin DLI payment, adding the payment operator, the paid DLI
 * record, a message and a payment id to AfterChallengeResponseData. Only Gson fills it, and unlike
 * DliResponseData it does not itself implement Parcelable.
 */
package pt.inm.banka.webrequests.entities.responses.payments.ao_services.minfin;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

import com.google.gson.annotations.SerializedName;

/**
 * Minfin payment response Data
 */

public class PayMinFinDliResponseData extends AfterChallengeResponseData {
    @SerializedName("paymentsOperator")
    private PaymentOperatorResponseData paymentsOperator;
    @SerializedName("dli")
    private DliResponseData dli;
    /**
     * message and paymentId have no setters, so only Gson sets them, by reflection.
     */
    @SerializedName("message")
    private String message;
    /**
     * This class keeps paymentId as a String, while the history detail response holds it as a
     * Long.
     */
    @SerializedName("paymentId")
    private String paymentId;

    public PaymentOperatorResponseData getPaymentsOperator() {
        return paymentsOperator;
    }

    public void setPaymentsOperator(PaymentOperatorResponseData paymentsOperator) {
        this.paymentsOperator = paymentsOperator;
    }

    public DliResponseData getDli() {
        return dli;
    }

    public void setDli(DliResponseData dli) {
        this.dli = dli;
    }

    public String getMessage() {
        return message;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
