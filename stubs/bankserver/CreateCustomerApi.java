/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/customers/creation, a new
 * customer signing up without a session, as CreateCustomerWebRequests calls it. A process is opened
 * for a phone number, which is proved by a code texted to it; the identity documents are uploaded
 * and creationed; the submission with the identity card's data opens the customer (username,
 * first password texted, a current account) and closes the process.
 */
package bankserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.imageio.ImageIO;

class CreateCustomerApi {

    static final int MAX_OTP_TRIES = 3;

    private static final SecureRandom random = new SecureRandom();

    private final Bank bank;

    /** What a new customer starts with (bank.json newCustomer). */
    static class Template {
        long branchId;
        String currency;
        String accountDescription;
        String productDescription;
        List<String> requiredDocuments = new ArrayList<>();
        List<String> menu = new ArrayList<>();
    }

    static class CreationView {
        Creation customerCreationProcess;
    }

    /** What the app reads as CreationSubmitResponseData. */
    static class Submitted {
        Creation customerCreationProcess;
        String username;
    }

    CreateCustomerApi(BankServer server) {
        bank = server.getBank();
        server.route("POST", "customers/creation", this::creationRequest);
        server.route("GET", "customers/creation", this::getCreation);
        server.route("POST", "customers/creation/sendValidationOTP", call -> sendOtp(call, false));
        server.route("POST", "customers/creation/reSendValidationOTP", call -> sendOtp(call, true));
        server.route("POST", "customers/creation/validateOTP", this::validateOTP);
        server.route("POST", "customers/creation/document", this::uploadDocument);
        server.route("GET", "customers/creation/document", this::getDocumentByType);
        server.route("DELETE", "customers/creation/document", this::deleteDocument);
        server.route("POST", "customers/creation/processDocuments", this::processDocuments);
        server.route("GET", "customers/creation/qrcode", this::getQrCode);
        server.route("POST", "customers/creation/submit", this::submitCreation);
    }

    /** Body CreationRequestData: msisdn, name, email. */
    private void creationRequest(Call call) throws IOException {
        String msisdn = call.required("msisdn").replace(" ", "");
        if (!msisdn.matches("\\+?\\d{9,15}")) {
            throw new BankServer.Refusal(400, "invalid_msisdn", "Número de telemóvel inválido.");
        }
        for (Customer customer : bank.customers) {
            if (msisdn.equals(customer.profile.msisdn)) {
                throw new BankServer.Refusal(400, "existing_customer", "Este número já pertence a um cliente do banco.");
            }
        }
        Creation creation = new Creation();
        creation.id = UUID.randomUUID().toString();
        creation.msisdn = msisdn;
        creation.name = call.field("name");
        creation.email = call.field("email");
        creation.creationDate = new Date();
        creation.missingDocuments.addAll(bank.newCustomer.requiredDocuments);
        bank.creations.put(creation.id, creation);
        answer(call, creation);
    }

    /** Query processId. */
    private void getCreation(Call call) throws IOException {
        answer(call, creation(call));
    }

    /** Query processId; texts a new code (a resend needs one sent before). */
    private void sendOtp(Call call, boolean again) throws IOException {
        Creation creation = creation(call);
        if (!"CREATED".equals(creation.status) && !"OTP_SENT".equals(creation.status)) {
            throw new BankServer.Refusal(400, "otp_already_validated", "O número de telemóvel já foi confirmado.");
        }
        if (again && creation.otp == null) {
            throw new BankServer.Refusal(400, "otp_not_sent", "Ainda não foi enviado nenhum código.");
        }
        creation.otp = String.format("%06d", random.nextInt(1000000));
        creation.otpTries = 0;
        creation.status = "OTP_SENT";
        creation.texts.add("Banco Mais: o seu código de confirmação é " + creation.otp + ".");
        call.ok(null, "Enviámos um código por SMS para " + creation.msisdn + ".");
    }

    /** Query processId; body ValidateOtpRequestData: otp. */
    private void validateOTP(Call call) throws IOException {
        Creation creation = creation(call);
        if (!"OTP_SENT".equals(creation.status)) {
            throw new BankServer.Refusal(400, "otp_not_sent", "Peça primeiro o código de confirmação.");
        }
        if (!creation.otp.equals(call.required("otp"))) {
            creation.otpTries++;
            if (creation.otpTries >= MAX_OTP_TRIES) {
                creation.otp = null;
                creation.status = "CREATED";
                throw new BankServer.Refusal(400, "max_tries_otp", "Excedeu o número de tentativas. Peça um novo código.");
            }
            throw new BankServer.Refusal(400, "invalid_otp", "Código de confirmação errado.");
        }
        creation.otp = null;
        creation.status = "OTP_VALIDATED";
        call.ok();
    }

    /** Query processId, documentType; multipart field file. A new upload of a type replaces the last. */
    private void uploadDocument(Call call) throws IOException {
        Creation creation = creation(call);
        if (!"OTP_VALIDATED".equals(creation.status)) {
            throw new BankServer.Refusal(400, "invalid_state", "Confirme primeiro o número de telemóvel.");
        }
        String type = type(call);
        Multipart.Part part = Multipart.file(call, "file");
        if (!Multipart.type(part.bytes).startsWith("image/")) {
            throw new BankServer.Refusal(400, "invalid_image", "O documento tem de ser uma fotografia (PNG ou JPEG).");
        }
        Creation.Document document = new Creation.Document();
        document.documentType = type;
        document.fileName = part.fileName;
        document.bytes = part.bytes;
        document.size = part.bytes.length;
        creation.documents.remove(document(creation, type, false));
        creation.documents.add(document);
        creation.missingDocuments.remove(type);
        answer(call, creation);
    }

    /** Query processId, documentType: the picture as uploaded. */
    private void getDocumentByType(Call call) throws IOException {
        Creation.Document document = document(creation(call), type(call), true);
        call.ok(Multipart.type(document.bytes), document.bytes);
    }

    /** Query processId, documentType. */
    private void deleteDocument(Call call) throws IOException {
        Creation creation = creation(call);
        if (!"OTP_VALIDATED".equals(creation.status)) {
            throw new BankServer.Refusal(400, "invalid_state", "Os documentos já foram creationados.");
        }
        String type = type(call);
        creation.documents.remove(document(creation, type, true));
        if (bank.newCustomer.requiredDocuments.contains(type)) {
            creation.missingDocuments.add(type);
        }
        call.ok();
    }

    /** Query processId; needs every required document. */
    private void processDocuments(Call call) throws IOException {
        Creation creation = creation(call);
        if (!"OTP_VALIDATED".equals(creation.status)) {
            throw new BankServer.Refusal(400, "invalid_state", "Confirme primeiro o número de telemóvel.");
        }
        if (!creation.missingDocuments.isEmpty()) {
            throw new BankServer.Refusal(400, "missing_documents", "Faltam documentos: " + String.join(", ", creation.missingDocuments) + ".");
        }
        creation.status = "DOCUMENTS_PROCESSED";
        answer(call, creation);
    }

    /**
     * Query processId, width, height (in pixels, at most 1024): a PNG of a square code drawn from
     * the creation id, to show at a branch. Not a decodable QR symbol.
     */
    private void getQrCode(Call call) throws IOException {
        Creation creation = creation(call);
        int width = pixels(call.query("width"));
        int height = pixels(call.query("height"));
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(creation.id.getBytes("UTF-8"));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        int cells = 21;
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, height);
        graphics.setColor(Color.BLACK);
        double cellWidth = width / (double) cells;
        double cellHeight = height / (double) cells;
        for (int row = 0; row < cells; row++) {
            for (int column = 0; column < cells; column++) {
                boolean finder = row < 7 && column < 7 || row < 7 && column >= cells - 7 || row >= cells - 7 && column < 7;
                boolean dark = finder ? finderCell(row % (cells - 7), column % (cells - 7)) : bit(digest, row * cells + column);
                if (dark) {
                    graphics.fillRect((int) (column * cellWidth), (int) (row * cellHeight), (int) Math.ceil(cellWidth), (int) Math.ceil(cellHeight));
                }
            }
        }
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        call.ok("image/png", out.toByteArray());
    }

    /**
     * Query processId; body CreationSubmitRequestData (the identity card's data). Opens the
     * customer with a username and a first password texted to the phone, to be changed at the
     * first login.
     */
    private void submitCreation(Call call) throws IOException {
        Creation creation = creation(call);
        if (!"DOCUMENTS_PROCESSED".equals(creation.status)) {
            throw new BankServer.Refusal(400, "invalid_state", "Os documentos ainda não foram creationados.");
        }
        String idCardNumber = call.required("idCardNumber");
        String name = call.required("nameOnIdCard").trim();
        CustomersApi.date(call.required("birthDate"));
        call.required("address");
        if (call.field("idCardExpirationDate") != null && CustomersApi.date(call.field("idCardExpirationDate")).before(new Date())) {
            throw new BankServer.Refusal(400, "expired_id_card", "O documento de identificação está caducado.");
        }
        if (name.isEmpty() || idCardNumber.trim().isEmpty()) {
            throw new BankServer.Refusal(400, "invalid_request", "Indique o nome e o número do documento de identificação.");
        }
        Customer customer = open(creation, name);
        creation.status = "SUBMITTED";
        creation.username = customer.username;
        creation.texts.add("Banco Mais: bem-vindo. Utilizador " + customer.username + ", palavra-passe " + customer.password + ".");
        Submitted submitted = new Submitted();
        submitted.customerCreationProcess = creation;
        submitted.username = customer.username;
        call.ok(submitted, "Conta aberta. Enviámos a palavra-passe por SMS para " + creation.msisdn + ".");
    }

    private Customer open(Creation creation, String name) {
        Template template = bank.newCustomer;
        long id = 0;
        for (Customer other : bank.customers) {
            id = Math.max(id, other.profile.id);
        }
        Customer customer = new Customer();
        customer.username = username(name);
        customer.password = String.format("%06d", random.nextInt(1000000));
        customer.challengeType = "SMS";
        customer.profile = new Customer.Profile();
        customer.profile.id = id + 1;
        customer.profile.name = name;
        customer.profile.alias = name.split("\\s+")[0];
        customer.profile.email = creation.email;
        customer.profile.msisdn = creation.msisdn;
        customer.profile.firstContact = creation.msisdn;
        customer.profile.defaultLanguage = "pt-PT";
        customer.profile.bankingBranch = template.branchId;
        customer.profile.status = "2";
        Customer.AccountGroup group = new Customer.AccountGroup();
        group.id = customer.profile.id + "-P";
        group.name = name;
        group.type = "PARTICULAR";
        group.defaultAccountGroup = true;
        customer.accountGroups.add(group);
        Account account = new Account();
        account.id = TermsApi.nextAccountId(bank);
        account.accountNumber = String.format("1%010d", account.id);
        account.nib = "00990000" + account.accountNumber + "00";
        account.iban = "MZ59" + account.nib;
        account.description = template.accountDescription;
        account.name = template.accountDescription;
        account.accountType = "DO";
        account.accountFamily = "DO";
        account.currency = template.currency;
        account.balance = BigDecimal.ZERO;
        account.isDefault = true;
        account.creationDate = new Date();
        account.firstHolderName = name;
        account.relationWithCustomer = "Titular";
        account.product = new Account.Product();
        account.product.description = template.productDescription;
        account.branchId = template.branchId;
        account.group = group.id;
        account.settle(bank.branch(template.branchId));
        customer.accounts.add(account);
        customer.menu.addAll(template.menu);
        bank.customers.add(customer);
        return customer;
    }

    /** First and last names, plain letters, numbered when taken. */
    private String username(String name) {
        String[] names = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("[^\\p{Alpha}\\s]", "")
                .toLowerCase(Locale.ROOT).trim().split("\\s+");
        String base = names.length == 1 ? names[0] : names[0] + "." + names[names.length - 1];
        String username = base;
        for (int n = 2; bank.getCustomer(username) != null; n++) {
            username = base + n;
        }
        return username;
    }

    private Creation creation(Call call) {
        Creation creation = call.query("processId") == null ? null : bank.creations.get(call.query("processId"));
        if (creation == null || "SUBMITTED".equals(creation.status)) {
            throw new BankServer.Refusal(404, "process_not_found", "Processo de adesão inexistente.");
        }
        return creation;
    }

    private static String type(Call call) {
        String type = call.query("documentType");
        if (type == null || type.isEmpty()) {
            throw new BankServer.Refusal(400, "invalid_request", "Falta o campo documentType.");
        }
        return type;
    }

    private static Creation.Document document(Creation creation, String type, boolean required) {
        for (Creation.Document document : creation.documents) {
            if (document.documentType.equals(type)) {
                return document;
            }
        }
        if (required) {
            throw new BankServer.Refusal(404, "document_not_found", "Documento inexistente: " + type + ".");
        }
        return null;
    }

    private static void answer(Call call, Creation creation) throws IOException {
        CreationView view = new CreationView();
        view.customerCreationProcess = creation;
        call.ok(view);
    }

    private static int pixels(String text) {
        try {
            int pixels = Integer.parseInt(text);
            if (pixels > 0 && pixels <= 1024) {
                return pixels;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new BankServer.Refusal(400, "invalid_size", "Tamanho inválido: " + text + ".");
    }

    private static boolean finderCell(int row, int column) {
        return row == 0 || row == 6 || column == 0 || column == 6 || (row >= 2 && row <= 4 && column >= 2 && column <= 4);
    }

    private static boolean bit(byte[] bytes, int index) {
        int at = index % (bytes.length * 8);
        return (bytes[at / 8] >> (at % 8) & 1) == 1;
    }
}
