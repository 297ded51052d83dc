/*
 * Request body carrying only a conversation's new status.
 */
package pt.inm.banka.webrequests.entities.requests;

public class UpdateConversationRequestData {

    private String status;

    public UpdateConversationRequestData(String status) {
        this.status = status;
    }
}
