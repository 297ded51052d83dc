/*
 * Holds an alias, an operation id and an order number for a favourite, filled through setters
 * only, with no getters.
 */
package pt.inm.banka.webrequests.entities.requests.favourites;

public class FavouritesCreateRequestData {

    private String alias;
    private String operationId;
    private String orderNumber;

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setOperationId(String operationId) {
        this.operationId = operationId;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
