/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/customers, the customer's own
 * data, as CustomersWebRequests calls it, with the picture upload (MobileImageWebRequests) and the
 * meeting request ({ep}/customer, CustomerWebRequests).
 */
package bankserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

class CustomersApi {

    static final long PROFILE_TYPE = 6;

    /** A contact or meeting the customer asked the bank for. */
    public static class Interaction {
        /** CONTACT or MEETING. */
        String type;
        Date date;
        String notes;
        String email;
        Date creationDate;

        public String getType() {
            return type;
        }

        public String getNotes() {
            return notes;
        }
    }

    /** What the app reads as ScheduleContactResponseData. */
    static class ContactView {
        String requesterNotes;
        Date requestedDate;
    }

    CustomersApi(BankServer server) {
        server.route("PUT", "customers", this::updateClient);
        server.route("PUT", "customers/defaultLanguage", this::setDefaultLanguage);
        server.route("GET", "customers/image", this::getCustomerImage);
        server.route("POST", "customers/mobileimage", this::uploadPicture);
        server.route("POST", "customers/contact", this::scheduleContact);
        server.route("POST", "customer/interactions/meeting", this::scheduleMeeting);
    }

    /** Body CustomersRequestData: name (the alias the customer chose) and msisdn. */
    private void updateClient(Call call) throws IOException {
        Customer customer = call.session().customer;
        Customer.Profile profile = customer.profile;
        String msisdn = call.required("msisdn");
        if (!msisdn.equals(profile.firstContact) && !msisdn.equals(profile.secondContact)) {
            throw new BankServer.Refusal(400, "invalid_msisdn", "O número escolhido não é um dos seus contactos.");
        }
        profile.alias = call.required("name");
        profile.msisdn = msisdn;
        Operation operation = Operation.record(customer, PROFILE_TYPE, Operation.EXECUTED, "Alteração de dados pessoais", null, null, false);
        operation.parameters.add(new Operation.Parameter("Nome preferido", profile.alias));
        operation.parameters.add(new Operation.Parameter("Contacto", msisdn));
        call.ok();
    }

    /** Query newLanguageCode, e.g. en-GB. */
    private void setDefaultLanguage(Call call) throws IOException {
        String language = call.query("newLanguageCode");
        if (language == null) {
            throw new BankServer.Refusal(400, "invalid_request", "Falta o campo newLanguageCode.");
        }
        call.session().customer.profile.defaultLanguage = language;
        call.ok();
    }

    /** The customer's picture; without one, a plain default picture if returnDefaultIfNotFound=true. */
    private void getCustomerImage(Call call) throws IOException {
        Customer customer = call.session().customer;
        if (customer.image != null) {
            call.ok(Multipart.type(customer.image), customer.image);
        } else if ("true".equals(call.query("returnDefaultIfNotFound"))) {
            call.ok("image/png", defaultImage());
        } else {
            throw new BankServer.Refusal(404, "image_not_found", "Sem imagem.");
        }
    }

    /** Multipart field image: a PNG or JPEG picture; answers the name it is kept under. */
    private void uploadPicture(Call call) throws IOException {
        Customer customer = call.session().customer;
        Multipart.Part part = Multipart.file(call, "image");
        String type = Multipart.type(part.bytes);
        if (!type.startsWith("image/")) {
            throw new BankServer.Refusal(400, "invalid_image", "O ficheiro enviado não é uma imagem PNG ou JPEG.");
        }
        customer.image = part.bytes;
        call.ok("customer-" + customer.profile.id + "." + type.substring(6));
    }

    /** Body ScheduleContactRequestData: requestedDate, notes, requesterEmail; the bank calls back then. */
    private void scheduleContact(Call call) throws IOException {
        Customer customer = call.session().customer;
        Interaction contact = new Interaction();
        contact.type = "CONTACT";
        contact.date = date(call.required("requestedDate"));
        contact.notes = call.field("notes");
        contact.email = call.field("requesterEmail") != null ? call.field("requesterEmail") : customer.profile.email;
        contact.creationDate = new Date();
        customer.interactions.add(contact);
        ContactView view = new ContactView();
        view.requestedDate = contact.date;
        view.requesterNotes = contact.notes;
        call.ok(view);
    }

    /** Query meetingDate and observations (CustomerMeetingQueryStringArgs); no body. */
    private void scheduleMeeting(Call call) throws IOException {
        Customer customer = call.session().customer;
        String meetingDate = call.query("meetingDate");
        if (meetingDate == null) {
            throw new BankServer.Refusal(400, "invalid_request", "Falta o campo meetingDate.");
        }
        Interaction meeting = new Interaction();
        meeting.type = "MEETING";
        meeting.date = date(meetingDate);
        meeting.notes = call.query("observations");
        meeting.email = customer.profile.email;
        meeting.creationDate = new Date();
        customer.interactions.add(meeting);
        call.ok();
    }

    /** The app's date format, or a plain day (yyyy-MM-dd). */
    static Date date(String text) {
        for (String format : new String[] {BankServer.DATE_FORMAT, "yyyy-MM-dd"}) {
            try {
                return new SimpleDateFormat(format).parse(text);
            } catch (ParseException e) {
                // the next format
            }
        }
        throw new BankServer.Refusal(400, "invalid_date", "Data inválida: " + text + ".");
    }

    private static byte[] defaultImage() throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0xB0BEC5));
        graphics.fillOval(0, 0, 96, 96);
        graphics.setColor(Color.WHITE);
        graphics.fillOval(30, 14, 36, 36);
        graphics.fillOval(14, 56, 68, 60);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
