/*
 * Part of the stand-in for the bank's server (see BankServer): the approvals of {ep}/operations, as
 * CustomerOperationWebRequests calls them for a company user: the operations of the session's
 * account group that wait for the customer's signature, signing them (confirmed through a
 * challenge; an operation whose signed weights reach its required weight is executed), removing
 * one's own signature and cancelling operations. Each operation is also kept in its owner's
 * operations history under its id, where OperationsApi gives its details (getGenericDetails).
 */
package bankserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SignaturesApi {

    /** The operation state (bank.json operationStates) of a cancelled operation. */
    static final int CANCELLED = 4;

    private final Bank bank;

    /** What the app reads as SignatureWeightResponseData. */
    static class SignerView {
        String name;
        int weight;
        Date signDate;
        boolean me;
    }

    /** What the app reads as SignatureResponseData. */
    static class OperationView {
        long id;
        long originAccountId;
        String originAccountDescription;
        String originAccountNumber;
        String originIban;
        BigDecimal originAccountBalance;
        String destinationAccountDescription;
        HomeApi.Money amount;
        long operationTypeId;
        String typeDescription;
        String operationDescription;
        Date createDate;
        String channel;
        boolean dependentOnMe;
        boolean dependentOnOthers;
        boolean executed;
        List<SignerView> signatureList = new ArrayList<>();
        String beneficiaryName;
        String beneficiaryIban;
        String beneficiaryBank;
        String swift;
    }

    /** What the app reads as ListSignatureResponseData. */
    static class OperationList {
        List<OperationView> list = new ArrayList<>();
        boolean hasMore;
    }

    /** What the app reads as SignatureReportResponseData. */
    static class Report {
        boolean successful;
        boolean executed;
        String errorMessage;
        OperationView signedOperationView;
    }

    /** What the app reads as ListSignatureResumeResponseData. */
    static class Resume {
        List<Report> successfulList = new ArrayList<>();
        List<Report> failedList = new ArrayList<>();
    }

    SignaturesApi(BankServer server) {
        bank = server.getBank();
        server.route("GET", "operations/signed", this::getSignatures);
        server.route("POST", "operations/signed/signatures", this::signSignatures);
        server.route("DELETE", "operations/signed/signature", this::removeSignature);
        server.route("DELETE", "operations", this::cancelOperations);
        for (SignedOperation operation : bank.signedOperations) {
            record(operation);
        }
    }

    /** The pending operations of the session's group that the customer signs for, oldest first. */
    private void getSignatures(Call call) throws IOException {
        Session session = call.session();
        OperationList result = new OperationList();
        for (SignedOperation operation : bank.signedOperations) {
            if (visible(session, operation)) {
                result.list.add(view(session.customer, operation));
            }
        }
        call.ok(result);
    }

    /**
     * Body SignaturesRequestData: id, the operations to sign. Refused when none of them waits for
     * the customer's signature; otherwise confirmed through a challenge, and each is reported as
     * signed (and executed, when its weights reach the required weight) or failed.
     */
    private void signSignatures(Call call) throws IOException {
        Session session = call.session();
        JsonElement body = new JsonParser().parse(new String(call.raw(), StandardCharsets.UTF_8));
        List<Long> ids = new ArrayList<>();
        if (body.isJsonObject() && body.getAsJsonObject().has("id")) {
            for (JsonElement id : body.getAsJsonObject().getAsJsonArray("id")) {
                ids.add(id.getAsLong());
            }
        }
        boolean signable = false;
        for (long id : ids) {
            SignedOperation operation = find(session, String.valueOf(id));
            signable |= operation != null && operation.signer(session.customer).signDate == null;
        }
        if (!signable) {
            throw new BankServer.Refusal(400, "no_signable_operations", ids.isEmpty()
                    ? "Selecione as operações a assinar." : "Já assinou as operações selecionadas.");
        }
        Challenge.require(call, "SIGNATURE", answer -> {
            Resume resume = new Resume();
            for (long id : ids) {
                Report report = sign(session, id);
                if (report != null) {
                    (report.successful ? resume.successfulList : resume.failedList).add(report);
                }
            }
            answer.ok(resume);
        });
    }

    /** The report on signing one operation; none for an operation the customer does not sign for. */
    private Report sign(Session session, long id) {
        SignedOperation operation = null;
        for (SignedOperation candidate : bank.signedOperations) {
            if (candidate.id == id && candidate.signer(session.customer) != null && PaymentsApi.account(session, candidate.originAccountId) != null) {
                operation = candidate;
            }
        }
        if (operation == null) {
            return null;
        }
        Report report = new Report();
        SignedOperation.Signer signer = operation.signer(session.customer);
        if (!"PENDING".equals(operation.state)) {
            report.errorMessage = "EXECUTED".equals(operation.state) ? "A operação já foi executada." : "A operação foi cancelada.";
        } else if (signer.signDate != null) {
            report.errorMessage = "Já assinou esta operação.";
        } else if (operation.signedWeight() + signer.weight < operation.requiredWeight) {
            signer.signDate = new Date();
            report.successful = true;
        } else if (origin(operation).balance.compareTo(operation.amount) < 0) {
            report.errorMessage = "Saldo insuficiente na conta " + origin(operation).accountNumber + " para executar a operação.";
        } else {
            signer.signDate = new Date();
            execute(operation);
            report.successful = true;
            report.executed = true;
        }
        if (report.successful) {
            record(operation);
        }
        report.signedOperationView = view(session.customer, operation);
        return report;
    }

    /**
     * Debits the origin, credits a destination account of this bank, and books the payment the
     * operation carries in its owner's history.
     */
    private void execute(SignedOperation operation) {
        Account origin = origin(operation);
        String document = "ASS-" + operation.id;
        Payment payment = operation.payment;
        if (payment != null) {
            Bank.PaymentOperator operator = PaymentsApi.operator(bank, payment.operatorId);
            payment.id = operation.id;
            payment.accountId = origin.id;
            payment.amount = operation.amount;
            payment.currency = operation.currency;
            payment.date = new Date();
            payment.status = "SUCCESS";
            payment.channelId = Operation.MOBILE;
            payment.operationId = operation.id;
            payment.receipt = "PAG-" + payment.entity + "-" + payment.id;
            document = payment.receipt;
            owner(origin).payments.add(0, payment);
            origin.post(operation.amount.negate(), "Pagamento " + operator.name + " " + payment.reference, document);
        } else {
            origin.post(operation.amount.negate(), operation.typeDescription + " - " + operation.beneficiaryName, document);
        }
        for (Customer customer : bank.customers) {
            for (Account account : customer.accounts) {
                if (account.accountNumber.equals(operation.destinationAccountNumber)) {
                    account.post(bank.convert(operation.amount, operation.currency, account.currency),
                            operation.typeDescription + " - " + origin.firstHolderName, document);
                }
            }
        }
        operation.state = "EXECUTED";
    }

    /** Brings the operation's entry in its owner's operations history in step with it. */
    private void record(SignedOperation signed) {
        Account origin = origin(signed);
        Customer owner = owner(origin);
        Operation operation = null;
        for (Operation candidate : owner.operations) {
            if (candidate.id == signed.id) {
                operation = candidate;
            }
        }
        if (operation == null) {
            operation = new Operation();
            operation.id = signed.id;
            owner.operations.add(operation);
        }
        operation.typeId = signed.operationTypeId;
        operation.stateId = "EXECUTED".equals(signed.state) ? Operation.EXECUTED : "CANCELLED".equals(signed.state) ? CANCELLED : Operation.PENDING;
        operation.channelId = signed.channelId;
        operation.description = signed.typeDescription + " - " + signed.beneficiaryName;
        operation.amount = signed.amount;
        operation.currency = signed.currency;
        operation.hasReceipt = "EXECUTED".equals(signed.state);
        operation.startDate = signed.createDate;
        operation.endDate = operation.stateId == Operation.PENDING ? null : new Date();
        StringBuilder signatures = new StringBuilder();
        for (SignedOperation.Signer signer : signed.signers) {
            signatures.append(signatures.length() == 0 ? "" : "; ").append(signer.name).append(" (").append(signer.weight)
                    .append(signer.signDate == null ? ") por assinar" : ") assinou");
        }
        operation.parameters.clear();
        operation.parameters.add(new Operation.Parameter("Conta de origem", origin.accountNumber));
        operation.parameters.add(new Operation.Parameter("Conta de destino", signed.destinationAccountNumber));
        operation.parameters.add(new Operation.Parameter("Beneficiário", signed.beneficiaryName));
        operation.parameters.add(new Operation.Parameter("Banco do beneficiário", signed.beneficiaryBank));
        operation.parameters.add(new Operation.Parameter("SWIFT", signed.swift));
        operation.parameters.add(new Operation.Parameter("Descrição", signed.operationDescription));
        operation.parameters.add(new Operation.Parameter("Assinaturas", signatures + " - peso " + signed.signedWeight() + " de " + signed.requiredWeight));
    }

    /** Query DeleteOperationsRequestData: id, an operation the customer signed and still waits. */
    private void removeSignature(Call call) throws IOException {
        Session session = call.session();
        SignedOperation operation = find(session, call.query("id"));
        if (operation == null || operation.signer(session.customer).signDate == null) {
            throw new BankServer.Refusal(400, "not_signed", "Não assinou esta operação.");
        }
        operation.signer(session.customer).signDate = null;
        record(operation);
        call.ok();
    }

    /** Query DeleteOperationsRequestData: id, each a pending operation the customer signs for. */
    private void cancelOperations(Call call) throws IOException {
        Session session = call.session();
        List<SignedOperation> operations = new ArrayList<>();
        for (String id : call.queries("id")) {
            SignedOperation operation = find(session, id);
            if (operation == null) {
                throw new BankServer.Refusal(400, "operation_not_found", "Operação inexistente ou já concluída: " + id + ".");
            }
            operations.add(operation);
        }
        if (operations.isEmpty()) {
            throw new BankServer.Refusal(400, "invalid_request", "Selecione as operações a cancelar.");
        }
        for (SignedOperation operation : operations) {
            operation.state = "CANCELLED";
            record(operation);
        }
        call.ok(null, operations.size() == 1 ? "A operação foi cancelada." : operations.size() + " operações foram canceladas.");
    }

    /** Pending, of an account of the session's group, with the customer among its signers. */
    private boolean visible(Session session, SignedOperation operation) {
        return "PENDING".equals(operation.state) && operation.signer(session.customer) != null
                && PaymentsApi.account(session, operation.originAccountId) != null;
    }

    private SignedOperation find(Session session, String id) {
        for (SignedOperation operation : bank.signedOperations) {
            if (String.valueOf(operation.id).equals(id) && visible(session, operation)) {
                return operation;
            }
        }
        return null;
    }

    private Account origin(SignedOperation operation) {
        for (Customer customer : bank.customers) {
            Account account = customer.getAccount(operation.originAccountId);
            if (account != null) {
                return account;
            }
        }
        throw new IllegalStateException("No account " + operation.originAccountId);
    }

    private Customer owner(Account account) {
        for (Customer customer : bank.customers) {
            if (customer.accounts.contains(account)) {
                return customer;
            }
        }
        throw new IllegalStateException("No owner of account " + account.id);
    }

    /**
     * As the customer sees it: the signers (itself as "me"), whether its signature completes the
     * required weight (dependent on me) or more are needed after it (dependent on others).
     */
    private OperationView view(Customer customer, SignedOperation operation) {
        Account origin = origin(operation);
        OperationView view = new OperationView();
        view.id = operation.id;
        view.originAccountId = origin.id;
        view.originAccountDescription = origin.description;
        view.originAccountNumber = origin.accountNumber;
        view.originIban = origin.iban;
        view.originAccountBalance = origin.balance;
        view.destinationAccountDescription = operation.destinationAccountDescription;
        view.amount = new HomeApi.Money(operation.amount, operation.currency);
        view.operationTypeId = operation.operationTypeId;
        view.typeDescription = operation.typeDescription;
        view.operationDescription = operation.operationDescription;
        view.createDate = operation.createDate;
        view.channel = Operation.channel(bank, operation.channelId).description;
        view.executed = "EXECUTED".equals(operation.state);
        view.beneficiaryName = operation.beneficiaryName;
        view.beneficiaryIban = operation.beneficiaryIban;
        view.beneficiaryBank = operation.beneficiaryBank;
        view.swift = operation.swift;
        for (SignedOperation.Signer signer : operation.signers) {
            SignerView signerView = new SignerView();
            signerView.name = signer.name;
            signerView.weight = signer.weight;
            signerView.signDate = signer.signDate;
            signerView.me = customer.username.equals(signer.username);
            view.signatureList.add(signerView);
        }
        SignedOperation.Signer me = operation.signer(customer);
        if (!view.executed && me != null && me.signDate == null) {
            view.dependentOnMe = operation.signedWeight() + me.weight >= operation.requiredWeight;
            view.dependentOnOthers = !view.dependentOnMe;
        } else {
            view.dependentOnOthers = !view.executed;
        }
        return view;
    }
}
