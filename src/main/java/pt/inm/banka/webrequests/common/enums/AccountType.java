/*
 * Holds a single account type code as a string constant.
 */
package pt.inm.banka.webrequests.common.enums;

public interface AccountType {

    String DO = "DO";
}
