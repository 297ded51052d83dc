/*
 * Part of the stand-in for the bank's server (see BankServer): the operations history,
 * {ep}/operations as CustomerOperationWebRequests calls it (list, types, states, details, receipt),
 * and {ep}/channels (ChannelsWebRequests.getChannels).
 */
package bankserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class OperationsApi {

    static final int PAGE_SIZE = 10;

    private final Bank bank;

    /** What the app reads as ListCustomerOperationsResponseData. */
    static class OperationsPage {
        List<Operation> customerOperations = new ArrayList<>();
        boolean hasMore;
    }

    /** What the app reads as ListOperationStateResponseData. */
    static class StateList {
        List<Operation.State> statusList;
    }

    OperationsApi(BankServer server) {
        bank = server.getBank();
        server.route("GET", "operations", this::getCustomerOperationsList);
        server.route("GET", "operations/types", this::getOperationTypesList);
        server.route("GET", "operations/status", this::getOperationStates);
        server.route("GET", "operations/generateReceipt", this::getReceipt);
        server.route("GET", "operations/{operationId}/generic", this::getGenericDetails);
        server.route("GET", "channels", this::getChannels);
    }

    /**
     * Query OperationQueryStringArgs: status (state id), channelId, type (type id), beginDate and
     * endDate on the start date, pageNumber (from 1) and pageSize. Newest first. An id of -1 is the
     * filter's "all" entry (OperationHistoryFragment puts one first in each list) and filters nothing.
     */
    private void getCustomerOperationsList(Call call) throws IOException {
        Customer customer = call.session().customer;
        Date begin = AccountsApi.date(call.query("beginDate"));
        Date end = AccountsApi.date(call.query("endDate"));
        if (begin != null && end != null && begin.after(end)) {
            throw new BankServer.Refusal(400, "invalid_date_range", "A data de início é posterior à data de fim.");
        }
        String status = idFilter(call, "status");
        String channel = idFilter(call, "channelId");
        String type = idFilter(call, "type");
        List<Operation> found = new ArrayList<>();
        for (Operation operation : customer.operations) {
            if ((status == null || status.equals(String.valueOf(operation.stateId)))
                    && (channel == null || channel.equals(String.valueOf(operation.channelId)))
                    && (type == null || type.equals(String.valueOf(operation.typeId)))
                    && (begin == null || !operation.startDate.before(begin)) && (end == null || !operation.startDate.after(end))) {
                found.add(operation.view(bank));
            }
        }
        found.sort(Comparator.comparing((Operation operation) -> operation.startDate).reversed());
        int size = call.query("pageSize") == null ? PAGE_SIZE : Integer.parseInt(call.query("pageSize"));
        int from = (call.query("pageNumber") == null ? 0 : Integer.parseInt(call.query("pageNumber")) - 1) * size;
        OperationsPage page = new OperationsPage();
        page.customerOperations = found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()));
        page.hasMore = from + size < found.size();
        call.ok(page);
    }

    /** The id that a query parameter filters on, or null when absent or the "all" entry (-1). */
    private static String idFilter(Call call, String name) {
        String id = call.query(name);
        return "-1".equals(id) ? null : id;
    }

    /** Query OperationsTypesStringArg: onlyListed=true keeps the types the history offers. */
    private void getOperationTypesList(Call call) throws IOException {
        call.session();
        boolean onlyListed = "true".equals(call.query("onlyListed"));
        List<Operation.Type> types = new ArrayList<>();
        for (Operation.Type type : bank.operationTypes) {
            if (type.listed || !onlyListed) {
                types.add(type);
            }
        }
        call.ok(types);
    }

    private void getOperationStates(Call call) throws IOException {
        call.session();
        StateList list = new StateList();
        list.statusList = bank.operationStates;
        call.ok(list);
    }

    private void getChannels(Call call) throws IOException {
        call.session();
        call.ok(bank.channels);
    }

    /** The operation's data and parameters. */
    private void getGenericDetails(Call call) throws IOException {
        Operation operation = operation(call, call.param("operationId"));
        Lines lines = new Lines().group(operation.operation.name)
                .text("Operação", operation.operation.name)
                .text("Descrição", operation.description)
                .amount("Montante", operation.amount, operation.currency)
                .text("Estado", operation.state.description)
                .text("Canal", operation.channel.description)
                .date("Data de início", operation.startDate)
                .date("Data de conclusão", operation.endDate);
        for (Operation.Parameter parameter : operation.parameters) {
            lines.text(parameter.parameterName, parameter.value);
        }
        call.ok(lines);
    }

    /** Query operationID: the receipt of an operation that has one, as a PDF. */
    private void getReceipt(Call call) throws IOException {
        Operation operation = operation(call, call.query("operationID"));
        if (!operation.hasReceipt) {
            throw new BankServer.Refusal(404, "receipt_not_found", "Esta operação não tem comprovativo.");
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm");
        Pdf pdf = new Pdf().line("Banco Mais - Comprovativo de operação")
                .line("")
                .line("Cliente: " + call.session().customer.profile.name)
                .line("Operação: " + operation.operation.name + " (n.º " + operation.id + ")")
                .line("Descrição: " + operation.description)
                .line("Estado: " + operation.state.description)
                .line("Canal: " + operation.channel.description)
                .line("Data: " + format.format(operation.startDate));
        if (operation.amount != null) {
            pdf.line("Montante: " + operation.amount + " " + operation.currency);
        }
        for (Operation.Parameter parameter : operation.parameters) {
            pdf.line(parameter.parameterName + ": " + parameter.value);
        }
        call.ok("application/pdf", pdf.bytes());
    }

    private Operation operation(Call call, String id) {
        for (Operation operation : call.session().customer.operations) {
            if (String.valueOf(operation.id).equals(id)) {
                return operation.view(bank);
            }
        }
        throw new BankServer.Refusal(404, "operation_not_found", "Operação inexistente.");
    }
}
