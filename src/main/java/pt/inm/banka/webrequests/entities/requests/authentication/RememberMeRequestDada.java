package pt.inm.banka.webrequests.entities.requests.authentication;

/**
 * Login with the stored remember-me token and the PIN as password.
 */
public class RememberMeRequestDada {

    private String password;
    private String token;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
