/*
 * Holds three payment status strings whose values equal their constant names.
 */
package pt.inm.banka.webrequests.common.enums;

public interface PaymentStatusDescription {
    String SUCCESS = "SUCCESS";
    String PENDING_CHALLENGE_RESPONSE = "PENDING_CHALLENGE_RESPONSE";
    String ERROR = "ERROR";
}
