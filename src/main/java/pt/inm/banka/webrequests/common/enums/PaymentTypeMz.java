/*
 * Holds five payment type strings: three starting with interbancos_ and two starting with sa_ and
 * ending in _reference.
 */
package pt.inm.banka.webrequests.common.enums;

public interface PaymentTypeMz {

    String PAYMENT_REFERENCE = "interbancos_reference";
    String PAYMENT_RECHARGE = "interbancos_recharge";
    String PAYMENT_MULTICHOISE = "interbancos_multichoice";
    String SYSAPP_INSS = "sa_inss_reference";
    String SYSAPP_JUE = "sa_jue_reference";
}
