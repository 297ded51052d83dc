package pt.inm.banka.webrequests.requests;

import android.content.Context;

import pt.inm.banka.webrequests.entities.requests.challenge.ChallengeQueryStringArgs;
import pt.inm.banka.webrequests.entities.requests.favourites.FavouritesCreateRequestData;
import pt.inm.banka.webrequests.entities.requests.favourites.FavouritesEditRequestData;
import pt.inm.banka.webrequests.entities.requests.favourites.FavouritesListRequestData;
import pt.inm.banka.webrequests.entities.responses.favorites.CustomerFavouriteResponseData;
import pt.inm.banka.webrequests.entities.responses.favorites.DeleteFavouriteQueryStringArgs;
import pt.inm.banka.webrequests.entities.responses.favorites.FavouriteResponseData;
import pt.inm.banka.webrequests.entities.responses.favorites.FavouritesResponseData;

import unnamed.RequestCallbacks;
import unnamed.RequestCallbacks.ResponseParser;
import unnamed.RequestCallbacks.WebRequestCallback;
import unnamed.ServiceRequest;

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
    public ServiceRequest createFavourite(Context context,
                                          ServiceRequest requestTag,
                                          Long operationType,
                                          Integer operationId,
                                          String alias,
                                          WebRequestCallback<CustomerFavouriteResponseData> callback,
                                          ChallengeQueryStringArgs challengeQueryStringArgs,
                                          ResponseParser responseParser) {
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
        // startRequest. The caller gets the ServiceRequest returned by build().
        return RequestCallbacks.createRequestTask(context,requestTag, builder.toString(), 1)
                .withCallback(callback, CustomerFavouriteResponseData.class)
                .withBody(requestData, FavouritesCreateRequestData.class)
                .withParser(responseParser)
                .build();
    }

    /**
     * Method responsible to get favourites.
     * @param context
     * @param requestTag
     * @param favouritesListRequestData
     * @param callback
     */
    public ServiceRequest getFavourites(Context context,
                                        ServiceRequest requestTag,
                                        FavouritesListRequestData favouritesListRequestData,
                                        WebRequestCallback<FavouritesResponseData[]> callback) {

        // The filter data is sent as query parameters, not as a body. The response is an array, so
        // the parse class must be FavouritesResponseData[] to match the callback.
        StringBuilder builder = initUrl();
        addQueryParams(builder, favouritesListRequestData);
        return (startRequest(context, requestTag, builder.toString(), 0, callback, FavouritesResponseData[].class));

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
    public ServiceRequest editFavourite(Context context,
                                        ServiceRequest requestTag,
                                        String alias,
                                        Long id,
                                        WebRequestCallback<FavouriteResponseData> callback,
                                        ChallengeQueryStringArgs challengeQueryStringArgs,
                                        ResponseParser parser) {

        // The body does not depend on the URL, so building it before initUrl changes nothing.
        FavouritesEditRequestData requestData = new FavouritesEditRequestData();
        requestData.setAlias(alias);
        requestData.setId(id);

        StringBuilder builder = initUrl();
        addQueryParams(builder, challengeQueryStringArgs);

        // Method code 2 is used only here in this class. Otherwise the task has the same shape as
        // in createFavourite.
        return RequestCallbacks.createRequestTask(context, requestTag, builder.toString(), 2)
                .withCallback(callback, FavouriteResponseData.class)
                .withBody(requestData, FavouritesEditRequestData.class)
                .withParser(parser)
                .build();
    }

    /**
     * Method responsible to delete favourite.
     * @param context
     * @param requestTag
     * @param favouriteId
     * @param deleteFavouriteQueryStringArgs
     * @param callback
     */
    public ServiceRequest deleteFavourite(Context context,
                                          ServiceRequest requestTag,
                                          String favouriteId,
                                          DeleteFavouriteQueryStringArgs deleteFavouriteQueryStringArgs,
                                          WebRequestCallback<FavouriteResponseData> callback) {

        // The favourite id is the only path segment, and the delete arguments follow as query
        // parameters. No body or parser is attached, and the task is run with execute().
        StringBuilder builder = initUrl(favouriteId);
        addQueryParams(builder, deleteFavouriteQueryStringArgs);
        return RequestCallbacks.createRequestTask(context, requestTag, builder.toString(),
                                                  3)
                .withCallback(callback, FavouriteResponseData.class)
                .execute();
    }
}
