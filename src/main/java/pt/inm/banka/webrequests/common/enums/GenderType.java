/*
 * Holds the three gender strings, Unknown among them, as capitalised string constants.
 */
package pt.inm.banka.webrequests.common.enums;

public interface GenderType {

    String FEMALE = "Female";
    String MALE = "Male";
    String UNKNOWN = "Unknown";
}
