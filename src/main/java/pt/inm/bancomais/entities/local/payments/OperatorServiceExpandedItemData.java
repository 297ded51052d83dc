/*
 * Holds one payment operator response together with two view-state flags: whether its item is
 * expanded now and whether it was expanded before. The constructor sets only the current flag and
 * the data; wasExpanded starts false until its setter is called.
 */
package pt.inm.bancomais.entities.local.payments;

import pt.inm.banka.webrequests.entities.responses.payments.operators.PaymentOperatorResponseData;

public class OperatorServiceExpandedItemData {

    private boolean isExpanded;
    /**
     * Not a constructor argument, so it stays false until setWasExpanded runs.
     */
    private boolean wasExpanded;
    private PaymentOperatorResponseData paymentOperatorResponseData;

    public OperatorServiceExpandedItemData(boolean isExpanded, PaymentOperatorResponseData paymentOperatorResponseData) {
        this.isExpanded = isExpanded;
        this.paymentOperatorResponseData = paymentOperatorResponseData;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public PaymentOperatorResponseData getPaymentOperatorResponseData() {
        return paymentOperatorResponseData;
    }

    public void setPaymentOperatorResponseData(PaymentOperatorResponseData paymentOperatorResponseData) {
        this.paymentOperatorResponseData = paymentOperatorResponseData;
    }

    public boolean isWasExpanded() {
        return wasExpanded;
    }

    public void setWasExpanded(boolean wasExpanded) {
        this.wasExpanded = wasExpanded;
    }
}
