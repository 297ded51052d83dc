package pt.inm.banka.webrequests.entities.requests.migration;

/**
 * The password chosen for this service by a customer of the former one.
 */
public class MigrationRequestData {

    private String newPassword;

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
