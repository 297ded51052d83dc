/*
 * Builds the request URLs for payment operators, payment history, payment statuses and payment
 * receipts, and starts each one as a GET through the inherited startRequest. Each method passes
 * fixed path parts to initUrl, plus the caller's payment id for per-payment calls. Any query
 * arguments are then appended to the same StringBuilder, which is turned into a string only after
 * that. The response is mapped to the class given next to the EntityHandler, the previous request
 * is passed on to startRequest unchanged, and startRequest's WebRequest is returned.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.payments.HistoricPaymentQueryRequestData;
import pt.inm.banka.webrequests.entities.requests.payments.PaymentReceiptEmailQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.payments.PaymentReceiptSmsQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.payments.historic.HistoricGenericDetailResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.historic.ListHistoricPaymentResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.historic.ListPaymentStatusResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class PaymentOperatorsWebRequests extends BaseWebRequests {

    /**
     * Path segments for initUrl. The email receipt goes under RECEIPT_PARTIAL_PATH_PART, while the
     * SMS receipt goes under NOTIFICATION_PATH_PART_.
     */
    private static final String OPERATORS_PATH_PART = "operators";
    private static final String NOTIFICATION_PATH_PART_ = "notification";
    private static final String SEARCH_PARTIAL_PATH_PART = "search";
    private static final String RECEIPT_PARTIAL_PATH_PART = "receipt";
    private static final String STATUS_PATH_PART = "status";
    private static final String SMS_PATH_PART = "sms";
    private static final String EMAIL_PARTIAL_PATH_PART = "email";

    public PaymentOperatorsWebRequests(String basePath) {
        super(basePath);
    }

    public WebRequest getPaymentOperators(Context context, WebRequest previous, WebRequests2.EntityHandler<PaymentOperatorResponseData[]> handler) {
        StringBuilder url = initUrl(OPERATORS_PATH_PART);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, PaymentOperatorResponseData[].class);
    }

    /**
     * The payment id is the only path part, with no fixed segment before it, and the response is
     * mapped to HistoricGenericDetailResponseData.
     */
    public WebRequest getPaymentOperatorById(Context context, WebRequest previous, String paymentID, WebRequests2.EntityHandler<HistoricGenericDetailResponseData> handler) {
        StringBuilder url = initUrl(paymentID);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, HistoricGenericDetailResponseData.class);
    }

    public WebRequest getHistoricPayment(Context context, WebRequest previous, HistoricPaymentQueryRequestData data, WebRequests2.EntityHandler<ListHistoricPaymentResponseData> handler) {
        StringBuilder url = initUrl(SEARCH_PARTIAL_PATH_PART);
        // The search filters in data are appended to the StringBuilder before url.toString()
        // below; anything added after that call would not reach the request.
        addQueryParams(url, data);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, ListHistoricPaymentResponseData.class);

    }

    public WebRequest getPaymentStatus(Context context, WebRequest previous, WebRequests2.EntityHandler<ListPaymentStatusResponseData> handler) {
        StringBuilder url = initUrl(STATUS_PATH_PART);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, ListPaymentStatusResponseData.class);
    }

    public WebRequest sendPaymentReceiptEmail(Context context, WebRequest previous, String paymentID, PaymentReceiptEmailQueryStringArgs args, WebRequests2.EntityHandler<Void> handler) {
        // Segments go in this order: for paymentID "P1" they are "P1", "receipt", "email". The
        // details travel as query parameters from args, since this is a GET with no body and a
        // Void response.
        StringBuilder url = initUrl(paymentID, RECEIPT_PARTIAL_PATH_PART, EMAIL_PARTIAL_PATH_PART);
        addQueryParams(url, args);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, Void.class);
    }

    public WebRequest sendPaymentReceiptSms(Context context, WebRequest previous, String paymentID, PaymentReceiptSmsQueryStringArgs data, WebRequests2.EntityHandler<Void> handler) {
        // Same shape as the email call, but the SMS path uses "notification" instead of "receipt":
        // for "P1" the segments are "P1", "notification", "sms".
        StringBuilder url = initUrl(paymentID, NOTIFICATION_PATH_PART_, SMS_PATH_PART);
        addQueryParams(url, data);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, Void.class);
    }
}
