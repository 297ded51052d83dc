/*
 * Holds query-string arguments for deleting a favourite: setFavoriteId stores the given id in an
 * instance field, and a static field holds the text isFavoriteId.
 */
package pt.inm.banka.webrequests.entities.responses.favorites;

import pt.inm.banka.webrequests.entities.requests.QueryStringArgs;

public class DeleteFavouriteQueryStringArgs extends QueryStringArgs {
    private static String IS_FAVORITE_ID = "isFavoriteId";
    private String isFavoriteId;

    public void setFavoriteId(String favoriteId) {
        isFavoriteId = favoriteId;
    }
}
