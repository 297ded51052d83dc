package pt.inm.banka.webrequests.entities.responses.authentication;

/**
 * Body of the password change: the current password and the new one.
 */
public class ModifyPasswordRequestData {

    private String oldPassword;
    private String newPassword;

    public ModifyPasswordRequestData(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
