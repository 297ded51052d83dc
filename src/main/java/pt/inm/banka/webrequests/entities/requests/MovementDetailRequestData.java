/*
 * Holds the two position values that select one movement's detail. They can only be set here; no
 * getter reads them back.
 */
package pt.inm.banka.webrequests.entities.requests;

/**
 * Sent as query parameters, so both values stay Strings.
 */
public class MovementDetailRequestData {

    private String releaseDatePosition;
    private String orderNumberPosition;

    public void setReleaseDatePosition(String releaseDatePosition) {
        this.releaseDatePosition = releaseDatePosition;
    }

    public void setOrderNumberPosition(String orderNumberPosition) {
        this.orderNumberPosition = orderNumberPosition;
    }
}
