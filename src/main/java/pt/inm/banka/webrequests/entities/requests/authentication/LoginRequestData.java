/*
 * Holds login credentials, filled through setters with no getters. All three values are Strings,
 * including the remember flag.
 */
package pt.inm.banka.webrequests.entities.requests.authentication;

/**
 * rememberMe is sent as the text "true" or "false".
 */
public class LoginRequestData {

    private String username;
    private String password;
    private String rememberMe;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRememberMe(String rememberMe) {
        this.rememberMe = rememberMe;
    }
}
