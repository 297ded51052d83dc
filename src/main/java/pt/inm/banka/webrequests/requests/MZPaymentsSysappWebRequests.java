/*
 * Validates and pays JUE and INSS references. Each kind has a GET whose path is the kind, then
 * validate, then the reference. Each also has a POST to the kind followed by pay, which carries
 * the payment data in the body and the challenge arguments in the query string. Validation and
 * payment are separate calls, and nothing in this class ties a payment to an earlier validation.
 * Both kinds share the pay and validate segments and differ only in their first segment and their
 * request and response types.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.payments.mz_payments.sysapp.SysappInssPaymentRequestData;
import pt.inm.banka.webrequests.entities.requests.payments.mz_payments.sysapp.SysappJuePaymentRequestData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp.SysappInssPaymentInfoResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp.SysappInssPaymentResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp.SysappJuePaymentInfoResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.sysapp.SysappJuePaymentResponseData;

import unnamed.WebRequests2.EntityHandler;
import unnamed.WebRequest;

/**
 * MZ SYSAPP payments web requests.
 */
public class MZPaymentsSysappWebRequests extends  BaseWebRequests {

    private final String JUE_PATH_PART = "jue";
    private final String INSS_PATH_PART = "inss";
    private final String PAY_PATH_PART = "pay";
    private final String VALIDATE_PATH_PART = "validate";
    private final String PAYED_REFERENCES_LIST_PATH_PART = "listPayedReferences";

    public MZPaymentsSysappWebRequests(String baseUrl) {
        super(baseUrl);
    }

    public WebRequest paySysappJue(Context context, WebRequest tag, SysappJuePaymentRequestData data, ChallengeQueryStringArgs challengeQueryStringArgs, EntityHandler<SysappJuePaymentResponseData> callback) {

        // The path comes first, then the challenge arguments as query parameters. The payment data
        // goes in the body of a POST.
        StringBuilder builder = initUrl(JUE_PATH_PART, PAY_PATH_PART);
        addQueryParams(builder, challengeQueryStringArgs);
        return startRequest(context, tag, builder.toString(), Request.Method.POST, data, SysappJuePaymentRequestData.class, callback, SysappJuePaymentResponseData.class);
    }

    /**
     * For example, reference R1 gives the segments jue, validate, R1. The reply is parsed as
     * SysappJuePaymentInfoResponseData.
     */
    public WebRequest validateSysappJueReference(Context context, WebRequest tag, String jueReference, EntityHandler<SysappJuePaymentInfoResponseData> callback) {

        StringBuilder builder = initUrl(JUE_PATH_PART, VALIDATE_PATH_PART, jueReference);
        return startRequest(context, tag, builder.toString(), Request.Method.GET, callback, SysappJuePaymentInfoResponseData.class);
    }

    /**
     * Mirrors paySysappJue, with inss in place of jue and the INSS request and response types.
     */
    public WebRequest paySysappInss(Context context, WebRequest tag, SysappInssPaymentRequestData data, ChallengeQueryStringArgs challengeQueryStringArgs, EntityHandler<SysappInssPaymentResponseData> callback) {

        StringBuilder builder = initUrl(INSS_PATH_PART, PAY_PATH_PART);
        addQueryParams(builder, challengeQueryStringArgs);
        return startRequest(context, tag, builder.toString(), Request.Method.POST, data, SysappInssPaymentRequestData.class, callback, SysappInssPaymentResponseData.class);
    }

    public WebRequest validateSysappInssReference(Context context, WebRequest tag, String inssReference, EntityHandler<SysappInssPaymentInfoResponseData> callback) {

        // The reference is the last path segment, so the same reference value reaches different
        // endpoints depending on the first segment.
        StringBuilder builder = initUrl(INSS_PATH_PART, VALIDATE_PATH_PART, inssReference);
        return startRequest(context, tag, builder.toString(), Request.Method.GET, callback, SysappInssPaymentInfoResponseData.class);
    }
}
