package pt.inm.banka.webrequests.entities.responses.transfers;

/**
 * A motive a transfer category accepts, by its code.
 */
public class MotiveResponseData {

    private String code;
    private String description;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }
}
