/*
 * Wraps the list of payment statuses that Gson reads from the JSON key paymentStatusViewList,
 * exposed under the shorter name status.
 */
package pt.inm.banka.webrequests.entities.responses.payments.historic;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ListPaymentStatusResponseData {
    @SerializedName("paymentStatusViewList")
    private ArrayList<PaymentStatusResponseData> status;

    public ArrayList<PaymentStatusResponseData> getStatus() {
        return status;
    }
}
