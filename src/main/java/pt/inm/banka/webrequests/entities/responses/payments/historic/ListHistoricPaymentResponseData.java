/*
 * Wraps one page of payment history from JSON: the payments list and the hasMore flag. hasMore
 * defaults to false when its key is missing, and payments stays null if absent.
 */
package pt.inm.banka.webrequests.entities.responses.payments.historic;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ListHistoricPaymentResponseData {
    @SerializedName("payments")
    private ArrayList<HistoricPaymentResponseData> payments;
    @SerializedName("hasMore")
    private boolean hasMore;

    public ArrayList<HistoricPaymentResponseData> getPayments() {
        return payments;
    }

    public boolean hasMore() {
        return hasMore;
    }
}
