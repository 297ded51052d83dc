/*
 * Carries the id of the account group chosen for the session, as text.
 */
package pt.inm.banka.webrequests.entities.requests.authentication;

public class SessionContractAccountGroupRequestData {

    private String groupId;

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }
}
