/*
 * Holds error code strings as constants; each value is lowercase with underscores, so a code is
 * compared against the exact value, not the constant name.
 */
package pt.inm.banka.webrequests.common.enums;

public interface ServerErrorCodes {

    String EXPIRED_TOKEN = "expired_token";
    String TOKEN_NOT_FOUND = "token_not_found";
    String INVALID_TOKEN_FOR_CHANNEL = "invalid_token_for_channel";
    String MAX_TRIES_INVALID_PASSWORD = "max_tries_invalid_password";
    String INVALID_REMEMBER_ME_TOKEN = "invalid_remember_me_token";
    String REMEMBER_ME_TOKEN_MAX_TRIES_REACHED = "remember_me_token_max_tries_reached";
    String WRONG_CHALLENGE = "wrong_challenge";
    String INVALID_CREDENTIALS = "invalid_credentials";
    String INVALID_PASSWORD = "invalid_password";
    String SIGNED_OPERATION_CREATED = "signed_operation_created";
    /**
     * The constant name differs from its value, so match on
     * offline_plafond_greater_than_average_balance when searching for this code.
     */
    String PLAFOND_ABOVE_AVERAGE_BALANCE = "offline_plafond_greater_than_average_balance";
}
