/*
 * Declares two string constants, each equal to its own name.
 */
package pt.inm.banka.webrequests.entities.responses.menu;

public interface AdditionalDataType {
    String ITEM_COUNT = "ITEM_COUNT";
    String ITEM_DESCRIPTION = "ITEM_DESCRIPTION";
}
