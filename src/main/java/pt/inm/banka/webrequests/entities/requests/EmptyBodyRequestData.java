package pt.inm.banka.webrequests.entities.requests;

/**
 * This object is used when we don't have data to send
 */
public class EmptyBodyRequestData {

    /**
     * Has no fields, so every instance carries no data and any instance can stand in for another.
     */
    public EmptyBodyRequestData() {

    }
}
