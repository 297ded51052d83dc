/*
 * Request body holding the one remember-me token to invalidate.
 */
package pt.inm.banka.webrequests.entities.requests.authentication;

public class InvalidateRememberRequestData {

    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
