/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/transfers/beneficiaries, the
 * customer's saved transfer destinations, as BeneficiaryWebRequests calls it. Creating or changing
 * a beneficiary asks for a challenge. A photo is uploaded first and its URL sent as imageURL.
 */
package bankserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

class BeneficiariesApi {

    private final BankServer server;
    private final Bank bank;
    /** Uploaded photos; the n-th is served at transfers/beneficiaries/image/n. */
    private final List<byte[]> images = new ArrayList<>();

    BeneficiariesApi(BankServer server) {
        this.server = server;
        bank = server.getBank();
        server.route("GET", "transfers/beneficiaries", this::getBeneficiaryList);
        server.route("POST", "transfers/beneficiaries", this::createBeneficiary);
        server.route("DELETE", "transfers/beneficiaries", this::deleteAllBeneficiaries);
        server.route("POST", "transfers/beneficiaries/image", this::uploadImage);
        server.route("GET", "transfers/beneficiaries/image/{n}", this::getImage);
        server.route("GET", "transfers/beneficiaries/{id}", this::getBeneficiary);
        server.route("PUT", "transfers/beneficiaries/{id}", this::updateBeneficiary);
        server.route("DELETE", "transfers/beneficiaries/{id}", this::deleteBeneficiary);
    }

    private void getBeneficiaryList(Call call) throws IOException {
        call.ok(call.session().customer.beneficiaries);
    }

    private void getBeneficiary(Call call) throws IOException {
        call.ok(find(call.session().customer, call.param("id")));
    }

    /** Body CreateBeneficiaryRequestData; query ChallengeQueryStringArgs. */
    private void createBeneficiary(Call call) throws IOException {
        Customer customer = call.session().customer;
        Customer.Beneficiary beneficiary = read(call);
        Challenge.require(call, "CREATE_BENEFICIARY", c -> {
            for (Customer other : bank.customers) {
                for (Customer.Beneficiary existing : other.beneficiaries) {
                    beneficiary.id = Math.max(beneficiary.id, existing.id);
                }
            }
            beneficiary.id++;
            customer.beneficiaries.add(beneficiary);
            TransfersApi.ok(c, beneficiary, "Beneficiário criado com sucesso.");
        });
    }

    /** Body CreateBeneficiaryRequestData; query ChallengeQueryStringArgs. */
    private void updateBeneficiary(Call call) throws IOException {
        Customer.Beneficiary stored = find(call.session().customer, call.param("id"));
        Customer.Beneficiary beneficiary = read(call);
        Challenge.require(call, "UPDATE_BENEFICIARY", c -> {
            stored.name = beneficiary.name;
            stored.genericDestination = beneficiary.genericDestination;
            stored.phoneNumber = beneficiary.phoneNumber;
            stored.email = beneficiary.email;
            if (beneficiary.imageURL != null) {
                stored.imageURL = beneficiary.imageURL;
            }
            TransfersApi.ok(c, stored, "Beneficiário alterado com sucesso.");
        });
    }

    private void deleteBeneficiary(Call call) throws IOException {
        Customer customer = call.session().customer;
        customer.beneficiaries.remove(find(customer, call.param("id")));
        TransfersApi.ok(call, null, "Beneficiário removido com sucesso.");
    }

    private void deleteAllBeneficiaries(Call call) throws IOException {
        call.session().customer.beneficiaries.clear();
        TransfersApi.ok(call, null, "Beneficiários removidos com sucesso.");
    }

    /** Multipart field image: a PNG or JPEG photo; answers, as plain text, the URL to send as imageURL. */
    private void uploadImage(Call call) throws IOException {
        call.session();
        Multipart.Part part = Multipart.file(call, "image");
        if (!Multipart.type(part.bytes).startsWith("image/")) {
            throw new BankServer.Refusal(400, "invalid_image", "O ficheiro enviado não é uma imagem PNG ou JPEG.");
        }
        images.add(part.bytes);
        String url = server.getEndpoint() + "/transfers/beneficiaries/image/" + images.size();
        call.ok("text/plain; charset=utf-8", url.getBytes(StandardCharsets.UTF_8));
    }

    private void getImage(Call call) throws IOException {
        call.session();
        int n = Integer.parseInt(call.param("n"));
        if (n < 1 || n > images.size()) {
            throw new BankServer.Refusal(404, "image_not_found", "Sem imagem.");
        }
        call.ok(Multipart.type(images.get(n - 1)), images.get(n - 1));
    }

    private static Customer.Beneficiary find(Customer customer, String id) {
        for (Customer.Beneficiary beneficiary : customer.beneficiaries) {
            if (String.valueOf(beneficiary.id).equals(id)) {
                return beneficiary;
            }
        }
        throw new BankServer.Refusal(404, "beneficiary_not_found", "Beneficiário inexistente.");
    }

    /** Name and genericDestination are required; phoneNumber, email and imageURL may be absent. */
    private static Customer.Beneficiary read(Call call) {
        Customer.Beneficiary beneficiary = new Customer.Beneficiary();
        beneficiary.name = call.required("name");
        beneficiary.genericDestination = call.required("genericDestination").replace(" ", "");
        beneficiary.phoneNumber = call.field("phoneNumber");
        beneficiary.email = call.field("email");
        beneficiary.imageURL = call.field("imageURL");
        return beneficiary;
    }
}
