/*
 * Holds the two account filter values, assets and liabilities, as string constants.
 */
package pt.inm.banka.webrequests.common.enums;

public interface AccountFilter {
    String ASSETS = "assets";
    String LIABILITIES = "liabilities";
}
