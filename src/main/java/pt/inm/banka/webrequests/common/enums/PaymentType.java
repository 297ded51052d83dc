/*
 * Holds payment type strings: lowercase words for the EMIS kinds and minfin, and one-letter codes
 * for the SYSAPP kinds, so matching must use the exact value.
 */
package pt.inm.banka.webrequests.common.enums;

public interface PaymentType {

    String EMIS_VOUCHER = "emis_voucher";
    String EMIS_REFILL = "emis_refill";
    String EMIS_SERVICE = "emis_service";
    String EMIS_SPECIAL_SERVICE = "emis_special_service";
    String SYSAPP_ACCOUNT_TRANSFER = "T";
    String SYSAPP_INSTITUTIONAL_CHEQUE = "C";
    String SYSAPP_OIC_CHEQUE = "S";
    String SYSAPP_CASH_DEPOSIT = "D";
    String MINFIN = "minfin";
}
