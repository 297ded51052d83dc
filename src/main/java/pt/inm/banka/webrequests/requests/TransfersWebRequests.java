/*
 * Builds URLs for transfers: creating and listing transfers, reading categories, motives,
 * narratives, generic details and destination beneficiary info, and creating, reading, updating
 * and deleting recurring schedules. Most methods pass path parts to initUrl, append query
 * arguments and hand the string to the inherited startRequest, returning its WebRequest. The calls
 * that change data also pass a body with its class and an EntityValidator. getCategoriesList and
 * deleteTransfersRecurring build the task with WebRequests2.createRequestTask themselves. Create
 * and update both send a CreateScheduleRequest body, and their handlers receive a plain JSONObject
 * rather than a mapped entity.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import org.json.JSONObject;

import pt.inm.bancomais.entities.http.schedule.ScheduleEntity;
import pt.inm.bancomais.entities.http.schedule.ScheduleListEntity;
import pt.inm.bancomais.entities.requests.CreateScheduleRequest;

import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.transfers.CreateTransferRequestData;
import pt.inm.banka.webrequests.entities.requests.transfers.DeleteTransfersRecurringRequestData;
import pt.inm.banka.webrequests.entities.requests.transfers.GetBeneficiaryDestinationInfoQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.transfers.HistoricTransfersQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.transfers.TransfersRecurringQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.generic.LineGroupsResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.CategoriesMotivesResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.CategoriesResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.CreateTransferResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.GetBeneficiariesDestinationResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.NarrativesResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.TransfersResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class TransfersWebRequests extends BaseWebRequests {

    /**
     * Path segments for initUrl. RECURRING_PATH_PART is the first segment of every schedule call.
     */
    private static final String CREATE_PATH_PART = "create";
    private static final String CATEGORIES_PATH_PART = "categories";
    private static final String MOTIVES_PATH_PART = "motives";
    private static final String RECURRING_PATH_PART = "recurring";
    private static final String DELETE_PART_PATH_PART = "delete";
    private static final String BENEFICIARIES_PATH_PART = "beneficiaries";
    private static final String DESTINATION_PATH_PART = "destination";
    private static final String NARRATIVES = "narratives";
    private static final String GENERIC_PATH_PART = "generic";
    private static final String INFO = "info";

    public TransfersWebRequests(String basePath) {
        super(basePath);
    }

    /**
     * No path segment is added, so this URL is the same base path that getTransfers uses. The two
     * calls differ only in method (POST here, GET there), in this call carrying a body, and in
     * their query arguments.
     */
    public WebRequest createTransfer(Context context, WebRequest previous, CreateTransferRequestData body, ChallengeQueryStringArgs queryStringArgs, WebRequests2.EntityHandler<CreateTransferResponseData> handler, WebRequests2.EntityValidator entityValidator) {
        StringBuilder url = initUrl();
        // Unlike the recurring calls below, queryStringArgs is passed to addQueryParams without a
        // null check.
        addQueryParams(url, queryStringArgs);
        return startRequest(context, previous, url.toString(), Request.Method.POST, body, CreateTransferRequestData.class, handler, CreateTransferResponseData.class, entityValidator);
    }

    /**
     * Note that queryStringArgs comes before previous here, unlike the order used by the other
     * methods.
     */
    public WebRequest getTransfers(Context context, HistoricTransfersQueryStringArgs queryStringArgs, WebRequest previous, WebRequests2.EntityHandler<TransfersResponseData> handler) {
        StringBuilder url = initUrl();
        addQueryParams(url, queryStringArgs);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, TransfersResponseData.class);
    }

    public WebRequest getCategoriesMotivesList(Context context, String transferType, WebRequest previous, WebRequests2.EntityHandler<CategoriesMotivesResponseData[]> handler) {
        // transferType sits between two fixed segments: "T1" gives "categories", "T1", "motives".
        // The response is an array of CategoriesMotivesResponseData.
        StringBuilder url = initUrl(CATEGORIES_PATH_PART, transferType, MOTIVES_PATH_PART);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, CategoriesMotivesResponseData[].class);
    }

    public WebRequest getCategoriesList(Context context, WebRequest previous, WebRequests2.EntityHandler<CategoriesResponseData[]> handler) {
        StringBuilder url = initUrl(CATEGORIES_PATH_PART);
        // Unlike the other reads, this builds the task directly and ends with asJson, whose result
        // is returned as the handle. No setHeaders call is made here.
        return WebRequests2.createRequestTask(context, previous, url.toString(), Request.Method.GET).build(handler, CategoriesResponseData[].class).asJson();
    }

    public WebRequest getTransferGenericDetails(Context context, WebRequest previous, WebRequests2.EntityHandler<LineGroupsResponseData> handler, String transferId) {
        // The transfer id comes first, then "generic": "X9" gives "X9", "generic".
        StringBuilder url = initUrl(transferId, GENERIC_PATH_PART);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, LineGroupsResponseData.class);
    }

    public WebRequest getListTransfersRecurring(Context context, WebRequest previous, TransfersRecurringQueryStringArgs queryStringArgs, WebRequests2.EntityHandler<ScheduleListEntity> handler) {
        // The paging or filter values in queryStringArgs are appended under "recurring", and the
        // list is mapped to ScheduleListEntity.
        StringBuilder url = initUrl(RECURRING_PATH_PART);
        addQueryParams(url, queryStringArgs);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, ScheduleListEntity.class);
    }

    /**
     * This is the only call here that uses DELETE and _logoutHeaders. A null
     * queryStringArgs is allowed, and then no query parameters are added. Returns void, so no
     * handle is given back for chaining.
     */
    public void deleteTransfersRecurring(Context context, WebRequest previous, DeleteTransfersRecurringRequestData body, ChallengeQueryStringArgs queryStringArgs, WebRequests2.EntityHandler<JSONObject> handler, WebRequests2.EntityValidator entityValidator) {
        // The segments are "recurring", "delete", and the request itself goes out with the DELETE
        // method.
        StringBuilder url = initUrl(RECURRING_PATH_PART, DELETE_PART_PATH_PART);
        if (queryStringArgs != null) {
            addQueryParams(url, queryStringArgs);
        }
        // The body is attached to the DELETE with withBody, and the handler receives the reply as
        // a JSONObject.
        WebRequests2.createRequestTask(context, previous, url.toString(), Request.Method.DELETE)
                .setHeaders(_logoutHeaders).build(handler, JSONObject.class)
                .withBody(body, DeleteTransfersRecurringRequestData.class)
                .withExtractor(entityValidator)
                .executeAsJson();
    }

    /**
     * A POST to "recurring", "create". It uses the same body type as updateTransferRecurring, and
     * its null check on queryStringArgs works the same way as in the delete call.
     */
    public WebRequest createTransferRecurrring(Context context, WebRequest previous, CreateScheduleRequest body, ChallengeQueryStringArgs queryStringArgs, WebRequests2.EntityHandler<JSONObject> handler, WebRequests2.EntityValidator entityValidator) {
        StringBuilder url = initUrl(RECURRING_PATH_PART, CREATE_PATH_PART);
        if (queryStringArgs != null) {
            addQueryParams(url, queryStringArgs);
        }
        return startRequest(context, previous, url.toString(), Request.Method.POST, body, CreateScheduleRequest.class, handler, JSONObject.class, entityValidator);
    }

    /**
     * One schedule by its id, under "recurring".
     */
    public WebRequest getTransferRecurring(Context context, WebRequest previous, String transferId, WebRequests2.EntityHandler<ScheduleEntity> handler) {
        // For transferId "S5" the segments are "recurring", "S5", the same path
        // updateTransferRecurring sends its PUT to.
        StringBuilder url = initUrl(RECURRING_PATH_PART, transferId);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, ScheduleEntity.class);
    }

    /**
     * Sends the changed schedule, its status included, to "recurring/{id}" with the challenge
     * arguments in the query string.
     */
    public WebRequest updateTransferRecurring(Context context, WebRequest previous, String transferId, CreateScheduleRequest body, ChallengeQueryStringArgs queryStringArgs, WebRequests2.EntityHandler<JSONObject> handler, WebRequests2.EntityValidator entityValidator) {
        // The path matches getTransferRecurring, and only the method (PUT) and the body tell the
        // two calls apart.
        StringBuilder url = initUrl(RECURRING_PATH_PART, transferId);
        if (queryStringArgs != null) {
            addQueryParams(url, queryStringArgs);
        }
        return startRequest(context, previous, url.toString(), Request.Method.PUT, body, CreateScheduleRequest.class, handler, JSONObject.class, entityValidator);
    }

    public WebRequest getBeneficiariesDestination(Context context, WebRequest previous, GetBeneficiaryDestinationInfoQueryStringArgs queryStringArgs, WebRequests2.EntityHandler<GetBeneficiariesDestinationResponseData> handler) {
        // Three fixed segments, "beneficiaries", "destination", "info", followed by the lookup
        // values from queryStringArgs as query parameters.
        StringBuilder url = initUrl(BENEFICIARIES_PATH_PART, DESTINATION_PATH_PART, INFO);
        addQueryParams(url, queryStringArgs);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, GetBeneficiariesDestinationResponseData.class);
    }

    public WebRequest getTransfersNarratives(Context context, WebRequest previous, WebRequests2.EntityHandler<NarrativesResponseData[]> handler) {
        // A single fixed segment, with the response mapped to an array of NarrativesResponseData.
        StringBuilder url = initUrl(NARRATIVES);
        return startRequest(context, previous, url.toString(), Request.Method.GET, handler, NarrativesResponseData[].class);
    }

}
