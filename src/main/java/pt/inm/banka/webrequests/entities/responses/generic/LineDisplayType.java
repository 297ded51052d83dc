package pt.inm.banka.webrequests.entities.responses.generic;

/**
 * Text size of a line. Each code is the wire value mapped in LineResponseData.
 */
public enum LineDisplayType {
    SMALL(0),
    MEDIUM(1),
    LARGE(2);

    private int code;

    LineDisplayType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
