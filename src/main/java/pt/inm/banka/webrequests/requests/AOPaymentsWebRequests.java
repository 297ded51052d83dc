/*
 * Sends the payment calls for EMIS services, special payments, refills, vouchers and MinFin DLI
 * references, using the base class's URL and request helpers. Lookup methods pass a GET to
 * startRequest and return its WebRequest, while pay methods build a POST themselves and return
 * nothing. Every pay method follows the same path. It passes fixed path constants and caller codes
 * to initUrl in a set order and appends challenge query arguments when present. It then sends the
 * PaymentRequestData body as JSON with the shared headers, hands the typed response to the handler
 * and applies the given validator as extractor.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;
import android.support.annotation.NonNull;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.payments.PaymentRequestData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.refill.ListEmiRefillResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.refill.PayEmiRefillResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.service.PayEmiServiceResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special.PayEmiSpecialResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special.amountproduct.ListEmiPaymentAmountResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.special.products.EmiPaymentProductResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.voucher.EmiVoucherResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.emis.voucher.PayEmiVoucherResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.minfin.DliResponseData;
import pt.inm.banka.webrequests.entities.responses.payments.ao_services.minfin.PayMinFinDliResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class AOPaymentsWebRequests extends BaseWebRequests{

    /**
     * Path words shared by the methods below; each method passes them to initUrl interleaved with
     * caller codes, for example entity followed by the entity code.
     */
    private final String EMIS_PATH_PART = "emis";
    private final String SPECIAL_PATH_PART = "special";
    private final String VOUCHER_PATH_PART = "vouchers";
    private final String REFILL_PATH_PART = "refills";
    private final String ENTITY_PATH_PART = "entity";
    private final String PRODUCT_PATH_PART = "product";
    private final String PAY_PATH_PART = "pay";
    private final String REFERENCE_PATH_PART = "reference";
    private final String CODE_PATH_PART = "code";
    private final String MIN_FIN_PATH_PART = "minfin";
    private final String DLI_PATH_PART = "dli";
    private final String RECEIPT = "receipt";


    public AOPaymentsWebRequests(String baseUrl) {
        super(baseUrl);
    }

    /*------- EMIS SERVICE -------*/

    public void payEmiService(@NonNull final Context context,
                              @NonNull final WebRequest request,
                              @NonNull final String referenceCode,
                              @NonNull final String entityCode,
                              @NonNull final PaymentRequestData body,
                              @NonNull final WebRequests2.EntityHandler<PayEmiServiceResponseData> handler,
                              ChallengeQueryStringArgs queryStringArgs,
                              WebRequests2.EntityValidator entityValidator) {
        // For reference R and entity E, initUrl receives emis, reference, R, entity, E, pay in
        // that order.
        StringBuilder url = initUrl(EMIS_PATH_PART, REFERENCE_PATH_PART, referenceCode, ENTITY_PATH_PART,
                entityCode, PAY_PATH_PART);

        // Query arguments are added only when challenge arguments are given, and with null the URL
        // holds the path parts alone. This step must come before url.toString(), because the
        // string is taken once and later changes to the builder would not reach the request.
        if(queryStringArgs != null){
            addQueryParams(url, queryStringArgs);
        }

        // The chain sets the shared headers and binds the handler to PayEmiServiceResponseData. It
        // attaches the body typed as PaymentRequestData, sets entityValidator as the extractor and
        // sends the request as JSON. The result reaches the caller only through the handler, since
        // the method returns nothing.
        WebRequests2.createRequestTask(context, request, url.toString(), Request.Method.POST)
                .setHeaders(_headers)
                .build(handler, PayEmiServiceResponseData.class)
                .withBody(body, PaymentRequestData.class)
                .withExtractor(entityValidator)
                .executeAsJson();
    }

    /*------- EMIS SPECIAL -------*/

    public WebRequest getEmiSpecialPaymentProducts(@NonNull final Context context,
                                               @NonNull final WebRequest request,
                                               @NonNull final String entityCode,
                                               @NonNull final WebRequests2.EntityHandler<EmiPaymentProductResponseData[]> handler) {
        // The response type is an array, so the handler receives every product for the entity at
        // once. String.valueOf returns the entityCode string unchanged, or the text "null" if it
        // is null.
        return startRequest(context, request,
                initUrl(EMIS_PATH_PART, SPECIAL_PATH_PART, ENTITY_PATH_PART, String.valueOf(entityCode)).toString(),
                Request.Method.GET, handler, EmiPaymentProductResponseData[].class);
    }

    public WebRequest getEmiSpecialPaymentAmountProducts(@NonNull Context context,
                                                                      @NonNull WebRequest request,
                                                                      @NonNull final String entityCode,
                                                                      @NonNull final String productCode,
                                                                      @NonNull final WebRequests2.EntityHandler<ListEmiPaymentAmountResponseData> handler) {
        // For example, entity E and product P give the parts emis, special, entity, E, product, P,
        // and the handler receives a single ListEmiPaymentAmountResponseData.
        return startRequest(context, request,
                initUrl(EMIS_PATH_PART, SPECIAL_PATH_PART, ENTITY_PATH_PART, String.valueOf(entityCode), PRODUCT_PATH_PART, String.valueOf(productCode)).toString(),
                Request.Method.GET, handler, ListEmiPaymentAmountResponseData.class);
    }

    public void payEmiSpecial(@NonNull final Context context,
                              @NonNull final WebRequest request,
                              @NonNull final String entityCode,
                              @NonNull final String productCode,
                              @NonNull final String amount,
                              @NonNull final PaymentRequestData body,
                              @NonNull final WebRequests2.EntityHandler<PayEmiSpecialResponseData> handler,
                              ChallengeQueryStringArgs queryStringArgs,
                              WebRequests2.EntityValidator entityValidator) {
        // The amount goes in the path after code, not in the body. Entity E, product P and amount
        // 500 give emis, special, entity, E, product, P, code, 500, pay.
        StringBuilder url = initUrl(EMIS_PATH_PART, SPECIAL_PATH_PART, ENTITY_PATH_PART, entityCode,
                PRODUCT_PATH_PART, productCode, CODE_PATH_PART, amount, PAY_PATH_PART);

        if(queryStringArgs != null){
            addQueryParams(url, queryStringArgs);
        }

        WebRequests2.createRequestTask(context, request, url.toString(), Request.Method.POST)
                .setHeaders(_headers)
                .build(handler, PayEmiSpecialResponseData.class)
                .withBody(body, PaymentRequestData.class)
                .withExtractor(entityValidator)
                .executeAsJson();
    }

    /*------- EMIS REFILLS -------*/

    public WebRequest getEmiRefilPaymentProducts(@NonNull final Context context,
                                                  @NonNull final WebRequest request,
                                                  @NonNull final String entityCode,
                                                  @NonNull final WebRequests2.EntityHandler<ListEmiRefillResponseData> handler) {
        // Refill products come back as one ListEmiRefillResponseData object rather than as an
        // array, unlike the special and voucher lookups.
        return startRequest(context, request,
                initUrl(EMIS_PATH_PART, REFILL_PATH_PART, ENTITY_PATH_PART, String.valueOf(entityCode)).toString(),
                Request.Method.GET, handler, ListEmiRefillResponseData.class);
    }

    public void payEmiRefill(@NonNull final Context context,
                              @NonNull final WebRequest request,
                              @NonNull final String entityCode,
                              @NonNull final String amount,
                              @NonNull final PaymentRequestData body,
                              @NonNull final WebRequests2.EntityHandler<PayEmiRefillResponseData> handler,
                              ChallengeQueryStringArgs queryStringArgs,
                              WebRequests2.EntityValidator entityValidator) {
        // Refills carry no product code, so entity E and amount 500 give emis, refills, entity, E,
        // code, 500, pay.
        StringBuilder url = initUrl(EMIS_PATH_PART, REFILL_PATH_PART, ENTITY_PATH_PART, entityCode,
                CODE_PATH_PART, amount, PAY_PATH_PART);

        // queryStringArgs has no @NonNull annotation, so null is accepted and leaves the query
        // empty.
        if(queryStringArgs != null){
            addQueryParams(url, queryStringArgs);
        }

        WebRequests2.createRequestTask(context, request, url.toString(), Request.Method.POST)
                .setHeaders(_headers)
                .build(handler, PayEmiRefillResponseData.class)
                .withBody(body, PaymentRequestData.class)
                .withExtractor(entityValidator)
                .executeAsJson();
    }

    /*------- EMIS VOUCHERS -------*/

    public WebRequest getEmiVoucherPaymentProducts(@NonNull final Context context,
                                                         @NonNull final WebRequest request,
                                                         @NonNull final String entityCode,
                                                         @NonNull final WebRequests2.EntityHandler<EmiVoucherResponseData[]> handler) {
        // Same shape as the refill lookup but under vouchers, and the handler receives an
        // EmiVoucherResponseData array.
        return startRequest(context, request,
                initUrl(EMIS_PATH_PART, VOUCHER_PATH_PART, ENTITY_PATH_PART, String.valueOf(entityCode)).toString(),
                Request.Method.GET, handler, EmiVoucherResponseData[].class);
    }

    public void payEmiVoucher(@NonNull final Context context,
                              @NonNull final WebRequest request,
                              @NonNull final String entityCode,
                              @NonNull final String amount,
                              @NonNull final PaymentRequestData body,
                              @NonNull final WebRequests2.EntityHandler<PayEmiVoucherResponseData> handler,
                              ChallengeQueryStringArgs queryStringArgs,
                              WebRequests2.EntityValidator entityValidator) {
        // Matches the refill pay path except for the vouchers word, so entity E and amount 500
        // give emis, vouchers, entity, E, code, 500, pay.
        StringBuilder url = initUrl(EMIS_PATH_PART, VOUCHER_PATH_PART, ENTITY_PATH_PART, entityCode,
                CODE_PATH_PART, amount, PAY_PATH_PART);

        if(queryStringArgs != null){
            addQueryParams(url, queryStringArgs);
        }

        WebRequests2.createRequestTask(context, request, url.toString(), Request.Method.POST)
                .setHeaders(_headers)
                .build(handler, PayEmiVoucherResponseData.class)
                .withBody(body, PaymentRequestData.class)
                .withExtractor(entityValidator)
                .executeAsJson();
    }

    /*------- MIN FIN PAYMENTS -------*/

    public WebRequest getMinFinDliDetail(@NonNull final Context context,
                                                               @NonNull final WebRequest request,
                                                               @NonNull final String reference,
                                                               @NonNull final WebRequests2.EntityHandler<DliResponseData> handler) {
        // MinFin calls skip the emis prefix, so reference R gives minfin, dli, R.
        return startRequest(context, request,
                initUrl(MIN_FIN_PATH_PART, DLI_PATH_PART, reference).toString(),
                Request.Method.GET, handler, DliResponseData.class);
    }

    public void payMinFinDli(@NonNull final Context context,
                                            @NonNull final WebRequest request,
                                            @NonNull final String reference,
                                            @NonNull final PaymentRequestData body,
                                            @NonNull final WebRequests2.EntityHandler<PayMinFinDliResponseData> handler,
                                            ChallengeQueryStringArgs queryStringArgs,
                                            WebRequests2.EntityValidator entityValidator) {
        // The trailing pay part is all that separates this POST path from the GET detail path for
        // the same reference.
        StringBuilder url = initUrl(MIN_FIN_PATH_PART, DLI_PATH_PART, reference, PAY_PATH_PART);

        if(queryStringArgs != null){
            addQueryParams(url, queryStringArgs);
        }

        // Same request chain as the EMIS pay methods, with PayMinFinDliResponseData as the
        // handler's type.
        WebRequests2.createRequestTask(context, request, url.toString(), Request.Method.POST)
                .setHeaders(_headers)
                .build(handler, PayMinFinDliResponseData.class)
                .withBody(body, PaymentRequestData.class)
                .withExtractor(entityValidator)
                .executeAsJson();
    }


    /*------ AUXILIARY -------*/

    public String getGenerateReceiptURL(String path){
        // Only path and the word receipt are passed to initUrl. No query arguments are added and
        // no request is sent; the caller gets the URL text.
        return initUrl(path, "receipt").toString();
    }

}
