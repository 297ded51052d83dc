/*
 * Read-only pair of a transfer category's code and its description; with no setters, the fields
 * keep whatever values the object was filled with.
 */
package pt.inm.banka.webrequests.entities.responses.transfers;

/**
 * A transfer category, by its code.
 */
public class CategoriesResponseData {

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
