/*
 * Request body carrying only an account's new description, fixed at construction.
 */
package pt.inm.banka.webrequests.entities.requests.account;

public class UpdateAccountRequestData {

    private String description;

    public UpdateAccountRequestData(String description) {
        this.description = description;
    }
}
