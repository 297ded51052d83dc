/*
 * Wraps the accountWithProducts JSON array so Gson can build a list of
 * AccountWithProductsResponseData. The list stays null if the key is missing, so callers must
 * check it before iterating.
 */
package pt.inm.banka.webrequests.entities.responses.terms;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ManageDepositsResponseData {

    @SerializedName("accountWithProducts")
    private ArrayList<AccountWithProductsResponseData> accountWithProducts;

    public ArrayList<AccountWithProductsResponseData> getAccountWithProducts() {
        return accountWithProducts;
    }

    public void setAccountWithProducts(ArrayList<AccountWithProductsResponseData> accountWithProducts) {
        this.accountWithProducts = accountWithProducts;
    }



}
