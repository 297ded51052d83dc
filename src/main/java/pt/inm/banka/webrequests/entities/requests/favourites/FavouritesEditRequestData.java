/*
 * Carries a favourite's id and the alias to give it, set through setters only, with no getters.
 */
package pt.inm.banka.webrequests.entities.requests.favourites;

public class FavouritesEditRequestData {

    private Long id;
    private String alias;

    public void setId(Long id) {
        this.id = id;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
