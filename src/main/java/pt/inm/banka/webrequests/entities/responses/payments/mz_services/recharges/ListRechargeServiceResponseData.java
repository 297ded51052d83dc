/*
 * Holds the recharge list that Gson fills from the "vouchersList" key of a response body. The
 * getter returns that list as read, or null when the key is absent.
 */
package pt.inm.banka.webrequests.entities.responses.payments.mz_services.recharges;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class ListRechargeServiceResponseData {

    @SerializedName("vouchersList")
    private ArrayList<RechargeServiceResponseData> rechargeList;

    public ArrayList<RechargeServiceResponseData> getRechargeList() {
        return rechargeList;
    }
}
