package pt.inm.banka.webrequests.entities.responses.payments.mz_services.recharges;

import java.util.ArrayList;

import unnamed.hb;

@SuppressWarnings("unused")
public class ListRechargeServiceResponseData {

    /**
     * The field name differs from the key given here.
     */
    @hb(a = "vouchersList")
    private ArrayList<RechargeServiceResponseData> rechargeList;

    /**
     * Returns null, not an empty list, when no list was set.
     */
    public ArrayList<RechargeServiceResponseData> getRechargeList() {
        return rechargeList;
    }
}
