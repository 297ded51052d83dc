/*
 * Holds three card type identifier strings under readable constant names.
 */
package pt.inm.banka.webrequests.common.enums;

public interface CardType {

    String FLEX_ID = "N_PER_SNL";
    String KAMBA_ID = "CRT-VISAPP";
    String FLEX2_ID = "PER_SONANG";
}
