/*
 * Names two initial action strings whose values equal their constant names.
 */
package pt.inm.banka.webrequests.common.enums;

public interface InitialActionsResponseType {

    String CHANGE_PASSWORD_AFTER_RESET = "CHANGE_PASSWORD_AFTER_RESET";
    String SHOW_OFFLINE_TUTORIAL = "SHOW_OFFLINE_TUTORIAL";
}
