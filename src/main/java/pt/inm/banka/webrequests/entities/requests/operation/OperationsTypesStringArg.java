/*
 * Holds two string flags, onlyFavoritabble and onlyListed, which can only be set; two private
 * constants give their key names.
 */
package pt.inm.banka.webrequests.entities.requests.operation;

public class OperationsTypesStringArg {
    private static final String ONLY_FAVORITABLE = "onlyFavoritable";
    private static final String ONLY_LISTED = "onlyListed";

    private String onlyFavoritabble;
    private String onlyListed;

    public void setOnlyFavoritable(String onlyFrovoritabble) {
        this.onlyFavoritabble = onlyFrovoritabble;
    }


    public void setOnlyListed(String onlyListed) {
        this.onlyListed = onlyListed;
    }
}
