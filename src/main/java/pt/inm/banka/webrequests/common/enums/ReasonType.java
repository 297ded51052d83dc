/*
 * Holds three reason strings whose values equal their constant names.
 */
package pt.inm.banka.webrequests.common.enums;

public interface ReasonType {
    String EDUCATION = "EDUCATION";
    String HEALTH = "HEALTH";
    String TRAVEL = "TRAVEL";
}
