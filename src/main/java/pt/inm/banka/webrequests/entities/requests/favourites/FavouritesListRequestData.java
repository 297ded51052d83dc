package pt.inm.banka.webrequests.entities.requests.favourites;

/**
 * No caller sets any filter yet, so the favourites query carries only the common parameters.
 */
public class FavouritesListRequestData {

    public FavouritesListRequestData() {
    }
}
