/*
 * Request body holding only the password to be checked.
 */
package pt.inm.banka.webrequests.entities.requests.authentication;

public class ValidatePasswordRequestData {

    private String password;

    public void setPassword(String password) {
        this.password = password;
    }
}
