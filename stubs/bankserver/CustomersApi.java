/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/customers, the customer's own
 * data, as CustomersWebRequests calls it.
 */
package bankserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

class CustomersApi {

    CustomersApi(BankServer server) {
        server.route("PUT", "customers", this::updateClient);
        server.route("PUT", "customers/defaultLanguage", this::setDefaultLanguage);
        server.route("GET", "customers/image", this::getCustomerImage);
    }

    /** Body CustomersRequestData: name (the alias the customer chose) and msisdn. */
    private void updateClient(Call call) throws IOException {
        Customer.Profile profile = call.session().customer.profile;
        profile.alias = call.required("name");
        profile.msisdn = call.required("msisdn");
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
            call.ok("image/jpeg", customer.image);
        } else if ("true".equals(call.query("returnDefaultIfNotFound"))) {
            call.ok("image/png", defaultImage());
        } else {
            throw new BankServer.Refusal(404, "image_not_found", "Sem imagem.");
        }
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
