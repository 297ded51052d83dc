/*
 * Wraps the products JSON array so Gson can build a list of DepositProductResponseData, and the
 * list stays null if the key is missing.
 */
package pt.inm.banka.webrequests.entities.responses.terms;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ListProductResponseData {

    @SerializedName("products")
    private ArrayList<DepositProductResponseData> products;

    public ArrayList<DepositProductResponseData> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<DepositProductResponseData> products) {
        this.products = products;
    }
}
