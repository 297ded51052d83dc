/*
 * Part of the stand-in for the bank's server (see BankServer): a message the bank sent a customer
 * by e-mail or SMS (account information, operation and deposit notifications), kept as sent.
 */
package bankserver;

import java.util.Date;

public class Notice {

    /** EMAIL or SMS. */
    String channel;
    String destination;
    String subject;
    String text;
    Date date;

    /**
     * Sends to the address in the body (SendEmailRequestData email, SendSmsRequestData
     * phoneNumber), or else to the customer's own e-mail or phone; answers with the message to show.
     */
    static String send(Call call, Customer customer, String channel, String subject, String text) {
        Notice notice = new Notice();
        notice.channel = channel;
        if ("EMAIL".equals(channel)) {
            notice.destination = call.field("email") != null ? call.field("email") : customer.profile.email;
        } else {
            notice.destination = call.field("phoneNumber") != null ? call.field("phoneNumber") : customer.profile.msisdn;
        }
        if (notice.destination == null || notice.destination.trim().isEmpty()) {
            throw new BankServer.Refusal(400, "invalid_destination", "EMAIL".equals(channel) ? "Indique o endereço de e-mail." : "Indique o número de telemóvel.");
        }
        notice.subject = subject;
        notice.text = text;
        notice.date = new Date();
        customer.notices.add(notice);
        return ("EMAIL".equals(channel) ? "Enviado por e-mail para " : "Enviado por SMS para ") + notice.destination + ".";
    }

    public String getChannel() {
        return channel;
    }

    public String getDestination() {
        return destination;
    }

    public String getSubject() {
        return subject;
    }

    public String getText() {
        return text;
    }
}
