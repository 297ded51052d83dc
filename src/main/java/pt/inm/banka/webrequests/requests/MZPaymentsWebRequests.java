package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.payments.PaymentRequestData;
import pt.inm.banka.webrequests.entities.requests.payments.mz_payments.multichoice.MultichoicePaymentRequestData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.PaymentResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.multichoice.ListBusinessUnitsResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.multichoice.ListInterbancosMultichoicePackageResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.multichoice.MultichoiceValidationResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.mz_services.recharges.ListRechargeServiceResponseData;

import unnamed.WebRequests2;
import unnamed.WebRequests2.EntityHandler;
import unnamed.WebRequest;

/**
 * MZ payments web requests.
 */
public class MZPaymentsWebRequests extends BaseWebRequests {

    /**
     * Parameter order differs between the methods below, with tag and data in different positions.
     * Each call must be matched against its own signature.
     */
    private final String INTERBANCOS_SERVICE_PATH_PART = "interbancos_service";
    private final String INTERBANCOS_MULTICHOICE_PATH_PART = "interbancos_multichoice";
    private final String INTERBANCOS_RECHARGE_PATH_PART = "interbancos_recharge";
    private final String REFERENCES_PATH_PART = "references";
    private final String ENTITY_PATH_PART = "entity";
    private final String PAY_PATH_PART = "pay";
    private final String MULTICHOICE_PATH_PART = "multichoice";
    private final String VALIDATE_CLIENT_PATH_PART = "validateClient";
    private final String BUSINESS_ID_PATH_PART = "businessId";
    private final String RECHARGE_PATH_PART = "recharge";
    private final String SERVICE_PATH_PART = "service";
    private final String ALL_PATH_PART = "all";

    public MZPaymentsWebRequests(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Method responsible to submit interbancos reference payment.
     * @param context
     * @param reference
     * @param entity
     * @param data
     * @param tag
     * @param callback
     * @param challengeQueryStringArgs
     */
    public WebRequest payInterbancosReference(Context context, String reference, String entity, PaymentRequestData data, WebRequest tag, EntityHandler<PaymentResponseData> callback, ChallengeQueryStringArgs challengeQueryStringArgs) {

        // The segment order is fixed: references/<reference>/entity/<entity>/pay. For example,
        // reference "111" and entity "222" give "references", "111", "entity", "222", "pay",
        // followed by the challenge query parameters.
        StringBuilder builder = initUrl(REFERENCES_PATH_PART, reference, ENTITY_PATH_PART, entity, PAY_PATH_PART);
        addQueryParams(builder, challengeQueryStringArgs);
        return startRequest(context, tag, builder.toString(), Request.Method.POST, data, PaymentRequestData.class, callback, PaymentResponseData.class);
    }

    /**
     * Method responsible to get Interbancos Multichoice list.
     * @param context
     * @param tag
     * @param service
     * @param callback
     */
    public WebRequest getInterbancosMultichoiceList(Context context, WebRequest tag, String service, EntityHandler<ListInterbancosMultichoicePackageResponseData> callback) {

        // service is the last segment: multichoice/service/<service>.
        StringBuilder builder = initUrl(MULTICHOICE_PATH_PART, SERVICE_PATH_PART, service);
        return startRequest(context, tag, builder.toString(), Request.Method.GET, callback, ListInterbancosMultichoicePackageResponseData.class);
    }

    /**
     * Method responsible to validate Interbancos Multichoice client.
     * @param context
     * @param service
     * @param businessId
     * @param tag
     * @param callback
     */
    public WebRequest validateInterbancosMultichoiceClient(final Context context, String service, String businessId, final WebRequest tag, EntityHandler<MultichoiceValidationResponseData> callback) {

        // The service value sits between validateClient and businessId, and businessId comes last:
        // multichoice/validateClient/<service>/businessId/<businessId>.
        StringBuilder builder = initUrl(MULTICHOICE_PATH_PART, VALIDATE_CLIENT_PATH_PART, service, BUSINESS_ID_PATH_PART, businessId);
        return startRequest(context, tag, builder.toString(), Request.Method.GET, callback, MultichoiceValidationResponseData.class);
    }

    /**
     * Method responsible to pay the Interbancos multichoice.
     * @param context
     * @param service
     * @param entity
     * @param tag
     * @param data
     * @param callback
     * @param challengeQueryStringArgs
     */
    public WebRequest payInterbancosMultichoice(Context context, String service, String entity, WebRequest tag, MultichoicePaymentRequestData data, EntityHandler<PaymentResponseData> callback, ChallengeQueryStringArgs challengeQueryStringArgs) {

        // Unlike payInterbancosReference there is no "references" segment; service comes right
        // after multichoice.
        StringBuilder builder = initUrl(MULTICHOICE_PATH_PART, service, ENTITY_PATH_PART, entity, PAY_PATH_PART);
        addQueryParams(builder, challengeQueryStringArgs);
        return startRequest(context, tag, builder.toString(), Request.Method.POST, data, MultichoicePaymentRequestData.class, callback, PaymentResponseData.class);
    }

    /**
     * Method responsible to get Interbancos Multichoice Business Units list.
     * @param context
     * @param tag
     * @param callback
     */
    public WebRequest getInterbancosMultichoiceBusinessUnitsList(Context context, WebRequest tag, EntityHandler<ListBusinessUnitsResponseData> callback) {

        // The literal "all" takes the place of a service value. A service named "all" passed to
        // getInterbancosMultichoiceList would therefore build the same URL.
        StringBuilder builder = initUrl(MULTICHOICE_PATH_PART, SERVICE_PATH_PART, ALL_PATH_PART);
        return startRequest(context, tag, builder.toString(), Request.Method.GET, callback, ListBusinessUnitsResponseData.class);
    }

    /**
     * Method responsible to get the list of Interbancos recharge operations.
     * @param context
     * @param entity
     * @param tag
     * @param callback
     */
    public WebRequest getInterbancosRechargeList(Context context, String entity, WebRequest tag, EntityHandler<ListRechargeServiceResponseData> callback) {

        // Recharge operations are listed per entity: recharge/entity/<entity>.
        StringBuilder builder = initUrl(RECHARGE_PATH_PART, ENTITY_PATH_PART, entity);
        return startRequest(context, tag, builder.toString(), Request.Method.GET, callback, ListRechargeServiceResponseData.class);
    }

    /**
     * Method responsible to pay recharge reference.
     * @param context
     * @param tag
     * @param reference
     * @param entity
     * @param data
     * @param challengeQueryStringArgs
     * @param callback
     */
    public void payInterbancosRecharge(Context context, WebRequest tag, String reference, String entity, PaymentRequestData data, ChallengeQueryStringArgs challengeQueryStringArgs, EntityHandler<PaymentResponseData> callback) {

        // Same layout as payInterbancosReference, but under "recharge" instead of "references".
        // The task is run with execute() and nothing is returned to the caller.
        StringBuilder builder = initUrl(RECHARGE_PATH_PART, reference, ENTITY_PATH_PART, entity, PAY_PATH_PART);
        addQueryParams(builder, challengeQueryStringArgs);
        WebRequests2.createRequestTask(context, tag, builder.toString(), Request.Method.POST)
                .build(callback, PaymentResponseData.class)
                .withBody(data, PaymentRequestData.class)
                .asJson();
    }
}
