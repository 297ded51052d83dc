/*
 * Part of the stand-in for the bank's server (see BankServer): the calls of TransfersWebRequests
 * that no screen makes, beside TransfersApi: the transfers made (from the operations history, the
 * bank's record of them) with their filters and details, the transfer categories with their
 * motives, and the narratives offered for a transfer's description.
 */
package bankserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class MoreTransfersApi {

    static final long SAME_BANK_TYPE = 1;
    static final long OTHER_BANK_TYPE = 2;
    static final int PAGE_SIZE = 10;

    private final Bank bank;

    /** A motive a transfer category accepts. */
    public static class Motive {
        String code;
        String description;
    }

    /** A transfer category (CategoriesResponseData) with its motives. */
    public static class Category {
        String code;
        String description;
        transient List<Integer> transferTypes = new ArrayList<>();
        transient List<Motive> motives = new ArrayList<>();
    }

    /** What the app reads as CategoriesMotivesResponseData. */
    static class CategoryMotives {
        Category category;
        List<Motive> motives;
    }

    /** What the app reads as NarrativesResponseData. */
    public static class Narrative {
        long id;
        String description;
    }

    /** One transfer of the history: what the app reads as TransferInfoResponseData. */
    static class TransferView {
        long id;
        long operationId;
        /** 1 this bank, 2 another bank. */
        String type;
        int state;
        String description;
        BigDecimal amount;
        String currency;
        Date operationDate;
        Long originAccount;
        String genericDestination;
        String beneficiaryName;
    }

    /** What the app reads as TransfersResponseData. */
    static class TransfersPage {
        List<TransferView> transfers = new ArrayList<>();
        boolean hasMore;
    }

    MoreTransfersApi(BankServer server) {
        bank = server.getBank();
        server.route("GET", "transfers", this::getTransfers);
        server.route("GET", "transfers/categories", this::getCategoriesList);
        server.route("GET", "transfers/categories/{transferType}/motives", this::getCategoriesMotivesList);
        server.route("GET", "transfers/{transferId}/generic", this::getTransferGenericDetails);
        server.route("GET", "transfers/narratives", this::getTransfersNarratives);
    }

    /**
     * Query HistoricTransfersQueryStringArgs: pageNumber (from 1), pageSize, beginDate and endDate
     * (days included), accountId (the origin), operationType (1 this bank, 2 another bank),
     * channel (a channel's id). Newest first.
     */
    private void getTransfers(Call call) throws IOException {
        Session session = call.session();
        Date begin = date(call.query("beginDate"));
        Date end = date(call.query("endDate"));
        String accountId = call.query("accountId");
        String type = call.query("operationType");
        String channel = call.query("channel");
        List<Operation> found = new ArrayList<>();
        for (Operation operation : session.customer.operations) {
            Account origin = origin(session, operation);
            if ((operation.typeId == SAME_BANK_TYPE || operation.typeId == OTHER_BANK_TYPE) && origin != null
                    && (accountId == null || String.valueOf(origin.id).equals(accountId))
                    && (type == null || String.valueOf(operation.typeId).equals(type))
                    && (channel == null || String.valueOf(operation.channelId).equals(channel))
                    && (begin == null || !operation.startDate.before(begin))
                    && (end == null || operation.startDate.before(new Date(end.getTime() + Deposit.DAY)))) {
                found.add(operation);
            }
        }
        found.sort((a, b) -> b.startDate.compareTo(a.startDate));
        int size = call.query("pageSize") == null ? PAGE_SIZE : Integer.parseInt(call.query("pageSize"));
        int page = call.query("pageNumber") == null ? 1 : Integer.parseInt(call.query("pageNumber"));
        if (size < 1 || page < 1) {
            throw new BankServer.Refusal(400, "invalid_page", "Página inválida.");
        }
        TransfersPage result = new TransfersPage();
        int from = Math.min(found.size(), (page - 1) * size);
        int to = Math.min(found.size(), from + size);
        for (Operation operation : found.subList(from, to)) {
            result.transfers.add(view(session, operation));
        }
        result.hasMore = to < found.size();
        call.ok(result);
    }

    private void getCategoriesList(Call call) throws IOException {
        call.session();
        call.ok(bank.transferCategories);
    }

    /** The categories a transfer of this type (1 this bank, 2 another bank) may have, each with its motives. */
    private void getCategoriesMotivesList(Call call) throws IOException {
        call.session();
        List<CategoryMotives> list = new ArrayList<>();
        for (Category category : bank.transferCategories) {
            if (category.transferTypes.contains(Integer.valueOf(call.param("transferType")))) {
                CategoryMotives entry = new CategoryMotives();
                entry.category = category;
                entry.motives = category.motives;
                list.add(entry);
            }
        }
        call.ok(list);
    }

    private void getTransferGenericDetails(Call call) throws IOException {
        Session session = call.session();
        for (Operation operation : session.customer.operations) {
            if (String.valueOf(operation.id).equals(call.param("transferId"))
                    && (operation.typeId == SAME_BANK_TYPE || operation.typeId == OTHER_BANK_TYPE) && origin(session, operation) != null) {
                Lines lines = new Lines().group("Transferência")
                        .text("Tipo", Operation.type(bank, operation.typeId).type)
                        .text("Estado", Operation.state(bank, operation.stateId).description)
                        .date("Data", operation.startDate)
                        .text("Descrição", operation.description)
                        .amount("Montante", operation.amount, operation.currency);
                for (Operation.Parameter parameter : operation.parameters) {
                    lines.text(parameter.parameterName, parameter.value);
                }
                call.ok(lines.text("Canal", Operation.channel(bank, operation.channelId).description));
                return;
            }
        }
        throw new BankServer.Refusal(404, "transfer_not_found", "Transferência inexistente.");
    }

    private void getTransfersNarratives(Call call) throws IOException {
        call.session();
        call.ok(bank.transferNarratives);
    }

    private TransferView view(Session session, Operation operation) {
        TransferView view = new TransferView();
        view.id = operation.id;
        view.operationId = operation.id;
        view.type = String.valueOf(operation.typeId);
        view.state = operation.stateId;
        view.description = operation.description;
        view.amount = operation.amount;
        view.currency = operation.currency;
        view.operationDate = operation.startDate;
        view.originAccount = origin(session, operation).id;
        view.genericDestination = parameter(operation, "NIB de destino") != null ? parameter(operation, "NIB de destino") : parameter(operation, "Conta de destino");
        view.beneficiaryName = parameter(operation, "Beneficiário");
        return view;
    }

    /** The transfer's origin account, if it is one of the session's group. */
    private static Account origin(Session session, Operation operation) {
        String number = parameter(operation, "Conta de origem");
        for (Account account : session.customer.accounts(session.groupId)) {
            if (account.accountNumber.equals(number)) {
                return account;
            }
        }
        return null;
    }

    private static String parameter(Operation operation, String name) {
        for (Operation.Parameter parameter : operation.parameters) {
            if (parameter.parameterName.equals(name)) {
                return parameter.value;
            }
        }
        return null;
    }

    /** A day the app sent: its query format (AccountsApi), its body format or a plain day. */
    private static Date date(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        return text.endsWith("Z") ? AccountsApi.date(text) : CustomersApi.date(text);
    }
}
