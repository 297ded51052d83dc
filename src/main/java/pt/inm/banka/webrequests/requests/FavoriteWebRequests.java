package pt.inm.banka.webrequests.requests;

import android.content.Context;

import com.android.volley.Request;

import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.favourites.FavouritesCreateRequestData;
import pt.inm.banka.webrequests.entities.requests.favourites.FavouritesEditRequestData;
import pt.inm.banka.webrequests.entities.requests.favourites.FavouritesListRequestData;
import pt.inm.banka.webrequests.entities.responses.favorites.CustomerFavouriteResponseData;
import pt.inm.banka.webrequests.entities.responses.favorites.DeleteFavouriteQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.favorites.FavouriteResponseData;
import pt.inm.bancomais.entities.http.favorites.FavoriteEntity;

import unnamed.WebRequests2;
import unnamed.WebRequests2.EntityValidator;
import unnamed.WebRequests2.EntityHandler;
import unnamed.WebRequest;

/**
 * Favorite web requests.
 */
public class FavoriteWebRequests extends BaseWebRequests {

    public FavoriteWebRequests(String baseUrl) {
        super(baseUrl);
    }

    /**
     * Method responsible to create favourite.
     * @param context
     * @param requestTag
     * @param operationType
     * @param operationId
     * @param alias
     * @param callback
     * @param challengeQueryStringArgs
     * @param responseParser
     */
    public WebRequest createFavourite(Context context,
                                          WebRequest requestTag,
                                          Long operationType,
                                          Integer operationId,
                                          String alias,
                                          EntityHandler<CustomerFavouriteResponseData> callback,
                                          ChallengeQueryStringArgs challengeQueryStringArgs,
                                          EntityValidator responseParser) {
        // Challenge arguments go into the query string, while the alias and identifiers go into
        // the body.
        StringBuilder builder = initUrl();
        addQueryParams(builder, challengeQueryStringArgs);

        // Both identifiers are sent as text. String.valueOf on a null Long or Integer yields
        // "null", not an empty value.
        FavouritesCreateRequestData requestData = new FavouritesCreateRequestData();
        requestData.setAlias(alias);
        requestData.setOperationId(String.valueOf(operationType));
        requestData.setOrderNumber(String.valueOf(operationId));

        // This builds the task with an explicit body and parser instead of going through
        // startRequest. The caller gets the WebRequest returned by build().
        return WebRequests2.createRequestTask(context,requestTag, builder.toString(), Request.Method.POST)
                .build(callback, CustomerFavouriteResponseData.class)
                .withBody(requestData, FavouritesCreateRequestData.class)
                .withExtractor(responseParser)
                .executeAsJson();
    }

    /**
     * Method responsible to get favourites.
     * @param context
     * @param requestTag
     * @param favouritesListRequestData
     * @param callback
     */
    public WebRequest getFavourites(Context context,
                                        WebRequest requestTag,
                                        FavouritesListRequestData favouritesListRequestData,
                                        EntityHandler<FavoriteEntity[]> callback) {

        // The filter data is sent as query parameters, not as a body. The response is an array, so
        // the parse class must be FavoriteEntity[] to match the callback.
        StringBuilder builder = initUrl();
        addQueryParams(builder, favouritesListRequestData);
        return (startRequest(context, requestTag, builder.toString(), Request.Method.GET, callback, FavoriteEntity[].class));

    }

    /**
     * Method responsible to edit favourite.
     * @param context
     * @param requestTag
     * @param alias
     * @param id
     * @param callback
     * @param challengeQueryStringArgs
     * @param parser
     */
    public WebRequest editFavourite(Context context,
                                        WebRequest requestTag,
                                        String alias,
                                        Long id,
                                        EntityHandler<FavouriteResponseData> callback,
                                        ChallengeQueryStringArgs challengeQueryStringArgs,
                                        EntityValidator parser) {

        // The body does not depend on the URL, so building it before initUrl changes nothing.
        FavouritesEditRequestData requestData = new FavouritesEditRequestData();
        requestData.setAlias(alias);
        requestData.setId(id);

        StringBuilder builder = initUrl();
        addQueryParams(builder, challengeQueryStringArgs);

        // PUT is used only here in this class. Otherwise the task has the same shape as
        // in createFavourite.
        return WebRequests2.createRequestTask(context, requestTag, builder.toString(), Request.Method.PUT)
                .build(callback, FavouriteResponseData.class)
                .withBody(requestData, FavouritesEditRequestData.class)
                .withExtractor(parser)
                .executeAsJson();
    }

    /**
     * Method responsible to delete favourite.
     * @param context
     * @param requestTag
     * @param favouriteId
     * @param deleteFavouriteQueryStringArgs
     * @param callback
     */
    public WebRequest deleteFavourite(Context context,
                                          WebRequest requestTag,
                                          String favouriteId,
                                          DeleteFavouriteQueryStringArgs deleteFavouriteQueryStringArgs,
                                          EntityHandler<FavouriteResponseData> callback) {

        // The favourite id is the only path segment, and the delete arguments follow as query
        // parameters. No body or parser is attached, and the task is run with execute().
        StringBuilder builder = initUrl(favouriteId);
        addQueryParams(builder, deleteFavouriteQueryStringArgs);
        return WebRequests2.createRequestTask(context, requestTag, builder.toString(),
                                                  Request.Method.DELETE)
                .build(callback, FavouriteResponseData.class)
                .asJson();
    }
}
