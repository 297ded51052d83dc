/*
 * A fixed set of line kinds, each with an integer code that LineResponseData uses as the key of
 * its type lookup table.
 */
package pt.inm.banka.webrequests.entities.responses.generic;

public enum LineType {
    NAME_VALUE(0),
    RICH_TEXT(1),
    AMOUNT(2),
    SECTION(3),
    DATE(4),
    DECIMAL_NUMBER(5),
    NUMBER(6),
    BOOLEAN(7),
    PHONE_NUMBER(8),
    CURRENCY(9),
    HEADER(10),
    NBA(11),
    IBAN(12);

    private int code;

     LineType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
