package pt.inm.banka.webrequests.entities.responses.payments.historic;

import java.util.ArrayList;

import unnamed.hb;

public class ListPaymentStatusResponseData {
    @hb(a = "paymentStatusViewList")
    private ArrayList<PaymentStatusResponseData> status;

    /**
     * Returns the stored list itself, not a copy, and it may be null.
     */
    public ArrayList<PaymentStatusResponseData> getStatus() {
        return status;
    }
}
