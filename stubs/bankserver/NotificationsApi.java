/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/notifications, as
 * NotificationsWebRequests calls it.
 */
package bankserver;

import java.io.IOException;

class NotificationsApi {

    /** What the app reads as NotificationsResponseData. */
    static class Notifications {
        int alertsNum;
        int messagesNum;
    }

    NotificationsApi(BankServer server) {
        server.route("GET", "notifications/unread/count", this::getNotifications);
    }

    private void getNotifications(Call call) throws IOException {
        Customer customer = call.session().customer;
        Notifications notifications = new Notifications();
        notifications.alertsNum = customer.alerts.size();
        notifications.messagesNum = customer.unreadMessages();
        call.ok(notifications);
    }
}
