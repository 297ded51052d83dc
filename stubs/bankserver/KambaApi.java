/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/kamba, top-up requests for a
 * customer's Kamba prepaid card, as KambaWebRequests calls it. A request names the account, the
 * card, the amount and a reason; the files the reason asks for are uploaded to the customer's open
 * request (or, before there is one, kept for the next request made). Submitting checks the
 * reason's limit and obligatory files, then moves the money from the account to the card.
 */
package bankserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class KambaApi {

    static final String DRAFT = "DRAFT";
    static final String SUBMITTED = "SUBMITTED";
    static final long KAMBA_TYPE = 23;

    private final Bank bank;

    /** A kind of file a reason asks for (KambaFile). */
    public static class FileType {
        long id;
        String name;
        String description;
    }

    /** What the app reads as KambaFileItem. */
    public static class NeededFile {
        FileType kambaFileTypeView;
        boolean obligatory;
    }

    /** What the app reads as KambaRequestReasonItem. */
    public static class Reason {
        String name;
        String description;
        List<NeededFile> kambaRequestReasonNecessaryFileViews = new ArrayList<>();
        BigDecimal amountLimit;
    }

    /** A file uploaded for a request (KambaRequestFileResponseData, KambaUploadFileResponse). */
    static class File {
        long id;
        long fileType;
        String name;
        int size;
        transient byte[] bytes;
        transient Long requestId;
    }

    /** A top-up request; the plain fields are what the app reads as KambaRequestResponseData. */
    static class Request {
        String id;
        String externalId;
        String status;
        String type = "TOPUP";
        String observations;
        String originAccount;
        BigDecimal amount;
        String destinationCard;
        String motive;
        String motiveName;
        List<File> files = new ArrayList<>();
        Date creationDate;
        String comment;
        String cardNumber;
        transient long accountId;
        transient Customer.Card card;
    }

    static class ReasonList {
        List<Reason> kambaRequestReasonViews;
    }

    /** What the app reads as KambaTopUpResponse. */
    static class TopUp {
        Long id;
        String externalId;
        String kambaRequestReason;
        Customer.Card cardView;
        BigDecimal amount;
    }

    static class TopUpView {
        TopUp kambaRequestView;
    }

    static class FileView {
        File kambaFileView;
    }

    static class RequestList {
        List<Request> requests;
    }

    static class RequestView {
        Request request;
    }

    KambaApi(BankServer server) {
        bank = server.getBank();
        server.route("POST", "kamba", this::topUpRequest);
        server.route("POST", "kamba/{requestId}/submit", this::topUpSubmitRequest);
        server.route("GET", "kamba/filesInfo", this::getMotivesAndAssociatedFilesInfo);
        server.route("POST", "kamba/file", this::uploadFile);
        server.route("POST", "kamba/file/{fileId}", this::replaceFile);
        server.route("DELETE", "kamba/file/{fileId}", this::deleteFile);
        server.route("GET", "kamba/requests", this::getKambaRequests);
        server.route("GET", "kamba/request/{requestId}", this::getKambaRequest);
    }

    /**
     * Body KambaTopUpRequestData: originAccountId, kambaCardNumber (a Kamba card of the customer),
     * amount, reason (a reason's name), comments. The files uploaded so far join it.
     */
    private void topUpRequest(Call call) throws IOException {
        Session session = call.session();
        Customer customer = session.customer;
        Account account = PaymentsApi.account(session, Long.parseLong(call.required("originAccountId")));
        if (account == null) {
            throw new BankServer.Refusal(400, "invalid_account", "Conta inexistente.");
        }
        Customer.Card card = card(customer, call.required("kambaCardNumber"));
        Reason reason = reason(call.required("reason"));
        BigDecimal amount;
        try {
            amount = new BigDecimal(call.required("amount"));
        } catch (NumberFormatException e) {
            throw new BankServer.Refusal(400, "invalid_amount", "Montante inválido.");
        }
        if (amount.signum() <= 0 || amount.compareTo(reason.amountLimit) > 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "O montante deve ser maior que zero e até " + reason.amountLimit.toPlainString() + ".");
        }
        Request request = new Request();
        request.id = String.valueOf(customer.kambaRequests.size() + 1);
        request.externalId = "KMB-" + customer.profile.id + "-" + request.id;
        request.status = DRAFT;
        request.originAccount = account.accountNumber;
        request.accountId = account.id;
        request.amount = amount;
        request.card = card;
        request.destinationCard = card.cardNumber;
        request.cardNumber = card.cardNumber;
        request.motive = reason.name;
        request.motiveName = reason.description;
        request.comment = call.field("comments");
        request.creationDate = new Date();
        for (File file : customer.kambaFiles) {
            if (file.requestId == null) {
                file.requestId = Long.valueOf(request.id);
                request.files.add(file);
            }
        }
        customer.kambaRequests.add(request);
        TopUpView view = new TopUpView();
        view.kambaRequestView = new TopUp();
        view.kambaRequestView.id = Long.valueOf(request.id);
        view.kambaRequestView.externalId = request.externalId;
        view.kambaRequestView.kambaRequestReason = reason.name;
        view.kambaRequestView.cardView = card;
        view.kambaRequestView.amount = amount;
        call.ok(view);
    }

    /** No body. Needs every obligatory file of the reason; moves the amount from the account to the card. */
    private void topUpSubmitRequest(Call call) throws IOException {
        Session session = call.session();
        Customer customer = session.customer;
        Request request = request(customer, call.param("requestId"));
        if (!DRAFT.equals(request.status)) {
            throw new BankServer.Refusal(400, "already_submitted", "O pedido " + request.externalId + " já foi submetido.");
        }
        for (NeededFile needed : reason(request.motive).kambaRequestReasonNecessaryFileViews) {
            if (needed.obligatory && !has(request, needed.kambaFileTypeView.id)) {
                throw new BankServer.Refusal(400, "missing_file", "Falta o ficheiro: " + needed.kambaFileTypeView.name + ".");
            }
        }
        Account account = PaymentsApi.account(session, request.accountId);
        if (account == null) {
            throw new BankServer.Refusal(400, "invalid_account", "A conta do pedido não pertence a este grupo de contas.");
        }
        BigDecimal debit = bank.convert(request.amount, request.card.currency, account.currency);
        if (account.balance.compareTo(debit) < 0) {
            throw new BankServer.Refusal(400, "insufficient_balance", "Saldo insuficiente na conta " + account.accountNumber + ".");
        }
        account.post(debit.negate(), "Carregamento Kamba " + request.card.cardNumber, request.externalId);
        Operation operation = Operation.record(customer, KAMBA_TYPE, Operation.EXECUTED, "Carregamento Kamba " + request.externalId, request.amount, request.card.currency, false);
        operation.parameters.add(new Operation.Parameter("Conta de origem", account.accountNumber));
        operation.parameters.add(new Operation.Parameter("Cartão", request.card.cardNumber));
        operation.parameters.add(new Operation.Parameter("Motivo", request.motiveName));
        request.card.balance = (request.card.balance == null ? BigDecimal.ZERO : request.card.balance).add(request.amount);
        request.status = SUBMITTED;
        call.ok(null, "Pedido " + request.externalId + " submetido: cartão carregado com " + request.amount.toPlainString() + " " + request.card.currency + ".");
    }

    private void getMotivesAndAssociatedFilesInfo(Call call) throws IOException {
        call.session();
        ReasonList list = new ReasonList();
        list.kambaRequestReasonViews = bank.kambaReasons;
        call.ok(list);
    }

    /** Query fileType (a file type's id); multipart field file. */
    private void uploadFile(Call call) throws IOException {
        Customer customer = call.session().customer;
        String type = call.query("fileType");
        FileType fileType = type == null ? null : fileType(Long.parseLong(type));
        if (fileType == null) {
            throw new BankServer.Refusal(400, "invalid_file_type", "Tipo de ficheiro inexistente.");
        }
        Multipart.Part part = Multipart.file(call, "file");
        File file = new File();
        for (File other : customer.kambaFiles) {
            file.id = Math.max(file.id, other.id);
        }
        file.id++;
        file.fileType = fileType.id;
        store(file, part);
        Request open = null;
        for (Request request : customer.kambaRequests) {
            if (DRAFT.equals(request.status)) {
                open = request;
            }
        }
        if (open != null) {
            file.requestId = Long.valueOf(open.id);
            open.files.add(file);
        }
        customer.kambaFiles.add(file);
        answer(call, file);
    }

    /** Multipart field file: new content for an uploaded file of a request not yet submitted. */
    private void replaceFile(Call call) throws IOException {
        File file = file(call.session().customer, call.param("fileId"));
        store(file, Multipart.file(call, "file"));
        answer(call, file);
    }

    private void deleteFile(Call call) throws IOException {
        Customer customer = call.session().customer;
        File file = file(customer, call.param("fileId"));
        customer.kambaFiles.remove(file);
        for (Request request : customer.kambaRequests) {
            request.files.remove(file);
        }
        call.ok();
    }

    private void getKambaRequests(Call call) throws IOException {
        RequestList list = new RequestList();
        list.requests = call.session().customer.kambaRequests;
        call.ok(list);
    }

    private void getKambaRequest(Call call) throws IOException {
        RequestView view = new RequestView();
        view.request = request(call.session().customer, call.param("requestId"));
        call.ok(view);
    }

    private static void store(File file, Multipart.Part part) {
        file.name = part.fileName;
        file.bytes = part.bytes;
        file.size = part.bytes.length;
    }

    private static void answer(Call call, File file) throws IOException {
        FileView view = new FileView();
        view.kambaFileView = file;
        call.ok(view);
    }

    private static boolean has(Request request, long fileType) {
        for (File file : request.files) {
            if (file.fileType == fileType) {
                return true;
            }
        }
        return false;
    }

    private static Customer.Card card(Customer customer, String number) {
        for (Customer.Card card : customer.cards) {
            if (card.cardNumber.equals(number) && "Kamba".equals(card.product)) {
                return card;
            }
        }
        throw new BankServer.Refusal(400, "invalid_card", "Cartão Kamba inexistente: " + number + ".");
    }

    private Reason reason(String name) {
        for (Reason reason : bank.kambaReasons) {
            if (reason.name.equals(name)) {
                return reason;
            }
        }
        throw new BankServer.Refusal(400, "invalid_reason", "Motivo inexistente: " + name + ".");
    }

    private FileType fileType(long id) {
        for (Reason reason : bank.kambaReasons) {
            for (NeededFile needed : reason.kambaRequestReasonNecessaryFileViews) {
                if (needed.kambaFileTypeView.id == id) {
                    return needed.kambaFileTypeView;
                }
            }
        }
        return null;
    }

    private static Request request(Customer customer, String id) {
        for (Request request : customer.kambaRequests) {
            if (request.id.equals(id)) {
                return request;
            }
        }
        throw new BankServer.Refusal(404, "request_not_found", "Pedido inexistente.");
    }

    /** A file of the customer that no submitted request holds. */
    private static File file(Customer customer, String id) {
        for (File file : customer.kambaFiles) {
            if (String.valueOf(file.id).equals(id)) {
                for (Request request : customer.kambaRequests) {
                    if (request.files.contains(file) && !DRAFT.equals(request.status)) {
                        throw new BankServer.Refusal(400, "already_submitted", "O pedido " + request.externalId + " já foi submetido.");
                    }
                }
                return file;
            }
        }
        throw new BankServer.Refusal(404, "file_not_found", "Ficheiro inexistente.");
    }
}
