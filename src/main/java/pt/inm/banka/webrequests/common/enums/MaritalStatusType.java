/*
 * Holds five marital status strings, Unknown among them, as capitalised string constants.
 */
package pt.inm.banka.webrequests.common.enums;

public interface MaritalStatusType {

    String SINGLE = "Single";
    String MARRIED = "Married";
    String WIDOWED = "Widowed";
    String DIVORCED = "Divorced";
    String UNKNOWN = "Unknown";
}
