/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/checks, as ChecksWebRequests
 * calls it: the cheque types and the order of checkbooks, kept with the customer.
 */
package bankserver;

import java.io.IOException;
import java.util.Collections;
import java.util.Date;

class ChecksApi {

    /** The operation type (bank.json operationTypes) of a checkbook order. */
    static final long CHECKS_TYPE = 5;

    private final Bank bank;

    ChecksApi(BankServer server) {
        bank = server.getBank();
        server.route("GET", "checks/types", this::getCheckTypes);
        server.route("POST", "checks/issue/sendmail", this::confirmRequestChecks);
    }

    /** What the app reads as ListCheckTypesResponseData. */
    private void getCheckTypes(Call call) throws IOException {
        call.session();
        call.ok(Collections.singletonMap("types", bank.checkTypes));
    }

    /**
     * Body CheckRequestData: chequeType and branch (required), account (an id of the session's
     * group; its default account otherwise), quantity of checkbooks (at least 1), instructions.
     */
    private void confirmRequestChecks(Call call) throws IOException {
        Session session = call.session();
        Bank.CheckType type = null;
        for (Bank.CheckType candidate : bank.checkTypes) {
            if (candidate.checkType.equals(call.field("chequeType"))) {
                type = candidate;
            }
        }
        if (type == null) {
            throw new BankServer.Refusal(400, "invalid_check_type", "Escolha o tipo de cheques.");
        }
        Bank.Branch branch = call.field("branch") == null ? null : bank.branch(Long.valueOf(call.field("branch")));
        if (branch == null) {
            throw new BankServer.Refusal(400, "invalid_branch", "Escolha a agência onde levanta os cheques.");
        }
        Account account = call.field("account") == null ? session.customer.defaultAccount(session.groupId)
                : PaymentsApi.account(session, Long.parseLong(call.field("account")));
        if (account == null || !"DO".equals(account.accountType) || !account.currency.equals(type.currency)) {
            throw new BankServer.Refusal(400, "invalid_account", "Escolha uma conta à ordem em " + type.currency + ".");
        }
        int quantity = call.field("quantity") == null ? 0 : Integer.parseInt(call.field("quantity"));
        if (quantity < 1) {
            throw new BankServer.Refusal(400, "invalid_quantity", "Indique quantos livros de cheques quer.");
        }
        Customer.CheckRequest request = new Customer.CheckRequest();
        request.id = session.customer.checkRequests.size() + 1;
        request.accountId = account.id;
        request.branchId = branch.id;
        request.chequeType = type.checkType;
        request.quantity = quantity;
        request.instructions = call.field("instructions");
        request.date = new Date();
        session.customer.checkRequests.add(request);
        Operation operation = Operation.record(session.customer, CHECKS_TYPE, Operation.PENDING, "Requisição de cheques", null, null, false);
        operation.parameters.add(new Operation.Parameter("Tipo de cheques", type.checkTypeDescription));
        operation.parameters.add(new Operation.Parameter("Quantidade", String.valueOf(quantity)));
        operation.parameters.add(new Operation.Parameter("Agência", branch.name));
        call.ok(null, "Pedido " + request.id + " registado: " + quantity + " × " + type.checkTypeDescription + " da conta "
                + account.accountNumber + ", a levantar na " + branch.name + ".");
    }
}
