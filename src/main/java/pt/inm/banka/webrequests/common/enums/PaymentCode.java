/*
 * Holds five int payment codes; four fall in the 19001 to 19004 range.
 */
package pt.inm.banka.webrequests.common.enums;

public interface PaymentCode {
    int EMI_REFILL = 19003;
    int EMI_SERVICE = 19001;
    int EMI_VOUCHER = 19002;
    int EMI_SPECIAL = 19004;
    int MINFIN = 21002;
}
