/*
 * Builds request URLs for card endpoints and starts them through the inherited startRequest
 * helper. Each method pairs path parts with a Volley HTTP method and the class the response is
 * parsed into. Reads pass a card id and a suffix to initUrl, sometimes add query parameters from a
 * request-data object, and issue a GET; writes also hand startRequest a body object and its class.
 * The two getCardImageUrl overloads start no request and only return a URL string. No state is
 * kept beyond the uri given to the constructor.
 */
package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.card.CardCancelRequest;
import pt.inm.banka.webrequests.entities.requests.card.CardFriendlyNameRequestData;
import pt.inm.banka.webrequests.entities.requests.card.CardImageRequestData;
import pt.inm.banka.webrequests.entities.requests.card.CardMovementInfoRequestData;
import pt.inm.banka.webrequests.entities.requests.card.CardMovementRequestData;
import pt.inm.banka.webrequests.entities.requests.card.CardMovementV2RequestData;
import pt.inm.banka.webrequests.entities.requests.transfers.CreateTransferRequestData;
import pt.inm.banka.webrequests.entities.responses.card.CardMovementInfoResponseData;
import pt.inm.banka.webrequests.entities.responses.card.CardResponseData;
import pt.inm.banka.webrequests.entities.responses.card.ListCardMovementResponseData;
import pt.inm.banka.webrequests.entities.responses.card.ListCardMovementV2ResponseData;
import pt.inm.banka.webrequests.entities.responses.generic.LineGroupsResponseData;
import pt.inm.banka.webrequests.entities.responses.transfers.CreateTransferResponseData;

import unnamed.WebRequest;
import unnamed.WebRequests2;

public class CardWebRequests extends BaseWebRequests {
    /**
     * Path parts given to initUrl; in the calls below every one except GET_CARDS_PART follows a
     * card id.
     */
    private static final String MOVEMENTS_V2_PATH_PART = "movementsV2";
    private static final String MOVEMENTS_PATH_PART = "movements";
    private static final String CANCEL_PATH_PART = "cancel";
    private static final String GENERIC_PATH_PART = "generic";
    private static final String IMAGE_PATH_PART = "image";
    private static final String TOPUP_PATH_PART = "topup";
    private static final String GET_CARDS_PART = "getCards";
    private static final String MOVEMENT_PATH_PART = "movement";

    public CardWebRequests(String uri) {
        super(uri);
    }

    /**
     * Uses the base path with no extra part and expects a JSON array of cards;
     * getListCardsGetCards differs only by adding the getCards part.
     */
    public WebRequest getListCards(Context context, WebRequest request, WebRequests2.EntityHandler<CardResponseData[]> entityHandler) {
        return startRequest(context, request, initUrl().toString(), Request.Method.GET, entityHandler, CardResponseData[].class);
    }

    public WebRequest getListCardsGetCards(Context context, WebRequest request, WebRequests2.EntityHandler<CardResponseData[]> entityHandler) {
        return startRequest(context, request, initUrl(GET_CARDS_PART).toString(), Request.Method.GET, entityHandler, CardResponseData[].class);
    }

    /**
     * The query string comes only from requestData's fields, added to the builder before toString,
     * so those parameters are part of the URL handed to startRequest.
     */
    public WebRequest getMovementsCard(Context context, String cardId, CardMovementRequestData requestData, WebRequest request, WebRequests2.EntityHandler<ListCardMovementResponseData> entityHandler) {
        StringBuilder url = this.initUrl(cardId, MOVEMENTS_PATH_PART);
        addQueryParams(url, requestData);
        return this.startRequest(context, request, url.toString(), Request.Method.GET, entityHandler, ListCardMovementResponseData.class);
    }

    /**
     * Same flow as getMovementsCard but on the movementsV2 part, with V2 request and response
     * types; the two pairs cannot be swapped.
     */
    public WebRequest getMovementsCardV2(Context context, String cardId, CardMovementV2RequestData requestData, WebRequest request, WebRequests2.EntityHandler<ListCardMovementV2ResponseData> entityHandler) {
        StringBuilder url = this.initUrl(cardId, MOVEMENTS_V2_PATH_PART);
        addQueryParams(url, requestData);
        return this.startRequest(context, request, url.toString(), Request.Method.GET, entityHandler, ListCardMovementV2ResponseData.class);
    }

    /**
     * Uses the singular movement part, distinct from movements; only requestData's query
     * parameters tell requests for different movements of one card apart.
     */
    public WebRequest getCardMovementInfo(Context context, String cardId, CardMovementInfoRequestData requestData, WebRequest request, WebRequests2.EntityHandler<CardMovementInfoResponseData> entityHandler) {
        StringBuilder url = this.initUrl(cardId, MOVEMENT_PATH_PART);
        addQueryParams(url, requestData);
        return this.startRequest(context, request, url.toString(), Request.Method.GET, entityHandler, CardMovementInfoResponseData.class);
    }

    /**
     * PUT with a CardCancelRequest body and no response entity (Void); the entityValidator is
     * passed through to startRequest along with the handler.
     */
    public WebRequest cancelCard(Context context, String cardId, CardCancelRequest requestData, WebRequest request, WebRequests2.EntityHandler<Void> entityHandler, WebRequests2.EntityValidator entityValidator) {
        return startRequest(context, request, initUrl(cardId, CANCEL_PATH_PART).toString(), Request.Method.PUT, requestData, CardCancelRequest.class, entityHandler, Void.class, entityValidator);
    }

    /**
     * Starts no request and ignores context; cardId 42 becomes the text "42", is given to initUrl
     * before the image part, and requestData's query parameters are then added.
     */
    public String getCardImageUrl(Context context, long cardId, CardImageRequestData requestData) {
        StringBuilder url = this.initUrl(String.valueOf(cardId), IMAGE_PATH_PART);
        addQueryParams(url, requestData);
        return url.toString();
    }

    /**
     * Same URL as the overload above but without any query parameters.
     */
    public String getCardImageUrl(Context context, long cardId) {
        return this.initUrl(String.valueOf(cardId), IMAGE_PATH_PART).toString();
    }

    /**
     * The handler comes before cardId in this signature, unlike the movement methods.
     */
    public WebRequest getCardGenericDetails(Context context, WebRequest request, WebRequests2.EntityHandler<LineGroupsResponseData> entityResponse, String cardId) {
        return startRequest(context, request, this.initUrl(cardId, GENERIC_PATH_PART).toString(), Request.Method.GET, entityResponse, LineGroupsResponseData.class);
    }

    /**
     * PUT to the base path, so no card id is in the URL; only the CardFriendlyNameRequestData body
     * varies between calls.
     */
    public WebRequest setCardName(Context context, WebRequest request, CardFriendlyNameRequestData requestData, WebRequests2.EntityHandler<Void> entityHandler) {
        return startRequest(context, request, this.initUrl().toString(), Request.Method.PUT, requestData, CardFriendlyNameRequestData.class, entityHandler, Void.class);
    }

    /**
     * POST that reuses the transfer request and response types; a validator is passed through as
     * in cancelCard.
     */
    public WebRequest topupCard(Context context, WebRequest request, long cardId, CreateTransferRequestData requestData, WebRequests2.EntityHandler<CreateTransferResponseData> entityHandler, WebRequests2.EntityValidator entityValidator) {
        return startRequest(context, request, initUrl(String.valueOf(cardId), TOPUP_PATH_PART).toString(), Request.Method.POST, requestData, CreateTransferRequestData.class, entityHandler, CreateTransferResponseData.class, entityValidator);
    }
}
