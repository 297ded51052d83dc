package pt.inm.banka.webrequests.entities.responses.payments.ao_services.minfin;

import pt.inm.banka.webrequests.entities.responses.challenge.AfterChallengeResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

import unnamed.hb;

/**
 * Minfin payment response Data
 */

public class PayMinFinDliResponseData extends AfterChallengeResponseData {
    @hb(a = "paymentsOperator")
    private PaymentOperatorResponseData paymentsOperator;
    @hb(a = "dli")
    private DliResponseData dli;
    @hb(a = "message")
    private String message;
    @hb(a = "paymentId")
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

    /**
     * message and paymentId have no setters in this class, so nothing here assigns them after
     * construction.
     */
    public String getMessage() {
        return message;
    }

    /**
     * paymentId is a String here, while HistoricGenericDetailResponseData holds a Long under the
     * same name.
     */
    public String getPaymentId() {
        return paymentId;
    }
}
