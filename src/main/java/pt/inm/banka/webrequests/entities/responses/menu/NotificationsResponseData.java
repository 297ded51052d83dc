package pt.inm.banka.webrequests.entities.responses.menu;

/**
 * Unread counts shown on the messages and alerts badges.
 */
public class NotificationsResponseData {

    private int messagesNum;
    private int alertsNum;

    public int getMessagesNum() {
        return messagesNum;
    }

    public int getAlertsNum() {
        return alertsNum;
    }
}
