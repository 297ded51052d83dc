/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/transfers, as
 * TransfersWebRequests calls it for a transfer and a destination lookup. A transfer dated today
 * moves the money at once: the origin account is debited and an account of this bank named as
 * destination is credited, each with a movement; any other destination is paid out of the bank. A
 * later date or a repeating period keeps it as a scheduled transfer (see SchedulesApi). Each
 * transfer is booked in the operations history (see Operation), under the id of its operation
 * there, as MoreTransfersApi reads it back.
 */
package bankserver;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Date;

class TransfersApi {

    private final Bank bank;

    /** What the app reads as CreateTransferResponseData. */
    static class Transfer {
        long id;
        int type;
        /** 1 done, 2 scheduled. */
        int state;
        Date createDate;
        Date creationDate;
        Date stateDate;
        long originAccountId;
        String originAccountNumber;
        String originAccountDescription;
        BigDecimal originAccountBalance;
        String destinationAccountNumber;
        String destinationAccountDescription;
        String description;
        String descriptionDestination;
        String nib;
        String iban;
        String swift;
        HomeApi.Money amount;
        String beneficiaryName;
        Long operationId;
    }

    /** What the app reads as GetBeneficiariesDestinationResponseData. */
    static class Destination {
        String firstHolderName;
    }

    TransfersApi(BankServer server) {
        bank = server.getBank();
        server.route("POST", "transfers", this::createTransfer);
        server.route("GET", "transfers/beneficiaries/destination/info", this::getBeneficiariesDestination);
    }

    /**
     * Body CreateTransferRequestData: type (1 this bank, 2 another bank), originAccount, amount,
     * genericDestination (account number, NIB or IBAN), description, descriptionDestination,
     * beneficiaryName, beneficiaryId, beginDate and the schedule fields. A transfer to someone
     * else above the bank's challengeAmount asks for a challenge (query ChallengeQueryStringArgs).
     */
    private void createTransfer(Call call) throws IOException {
        Customer customer = call.session().customer;
        Schedule order = SchedulesApi.read(bank, customer, call);
        Account origin = customer.getAccount(order.originAccount);
        String number = call.required("genericDestination").replace(" ", "");
        Account destination = account(bank, number);
        if ("1".equals(call.field("type")) && destination == null) {
            throw new BankServer.Refusal(400, "invalid_destination", "A conta de destino não existe no Banco Mais.");
        }
        if (destination == origin) {
            throw new BankServer.Refusal(400, "invalid_destination", "A conta de destino é a conta de origem.");
        }
        boolean now = !LocalDate.parse(order.beginDate.substring(0, 10)).isAfter(LocalDate.now());
        if (now && origin.balance.compareTo(order.amount) < 0) {
            throw new BankServer.Refusal(400, "insufficient_balance", "Saldo insuficiente na conta de origem.");
        }
        Transfer transfer = new Transfer();
        transfer.type = "2".equals(call.field("type")) ? 2 : 1;
        transfer.state = now ? 1 : 2;
        transfer.description = order.description;
        transfer.descriptionDestination = call.field("descriptionDestination");
        transfer.destinationAccountNumber = order.destinationAccountNumber;
        transfer.beneficiaryName = call.field("beneficiaryName");
        transfer.amount = new HomeApi.Money(order.amount, origin.currency);
        if (destination != null) {
            transfer.destinationAccountDescription = destination.description;
            transfer.nib = destination.nib;
            transfer.iban = destination.iban;
            transfer.swift = destination.swift;
            if (transfer.beneficiaryName == null) {
                transfer.beneficiaryName = destination.firstHolderName;
            }
        }
        Challenge.Action action = c -> transfer(c, customer, order, destination, transfer);
        boolean own = destination != null && customer.accounts.contains(destination);
        if (!own && bank.convert(order.amount, origin.currency, bank.baseCurrency).compareTo(bank.challengeAmount) > 0) {
            Challenge.require(call, "TRANSFER", action);
        } else {
            action.run(call);
        }
    }

    private void transfer(Call call, Customer customer, Schedule order, Account destination, Transfer transfer) throws IOException {
        Account origin = customer.getAccount(order.originAccount);
        boolean now = transfer.state == 1;
        if (now && origin.balance.compareTo(order.amount) < 0) {
            throw new BankServer.Refusal(400, "insufficient_balance", "Saldo insuficiente na conta de origem.");
        }
        String to = transfer.beneficiaryName != null ? transfer.beneficiaryName : order.destinationAccountNumber;
        Operation operation = Operation.record(customer, transfer.type == 2 ? MoreTransfersApi.OTHER_BANK_TYPE : MoreTransfersApi.SAME_BANK_TYPE,
                now ? Operation.EXECUTED : Operation.PENDING, empty(order.description) ? "Transferência para " + to : order.description,
                order.amount, origin.currency, now);
        transfer.id = operation.id;
        transfer.operationId = transfer.id;
        String document = "TRF-" + transfer.id;
        operation.parameters.add(new Operation.Parameter("Conta de origem", origin.accountNumber));
        operation.parameters.add(new Operation.Parameter(destination != null ? "Conta de destino" : "NIB de destino",
                destination != null ? destination.accountNumber : order.destinationAccountNumber));
        if (transfer.beneficiaryName != null) {
            operation.parameters.add(new Operation.Parameter("Beneficiário", transfer.beneficiaryName));
        }
        operation.parameters.add(new Operation.Parameter("Número do documento", document));
        transfer.createDate = new Date();
        transfer.creationDate = transfer.createDate;
        transfer.stateDate = transfer.createDate;
        if (now) {
            origin.post(order.amount.negate(), empty(order.description) ? "Transferência para " + to : order.description, document);
            if (destination != null) {
                destination.post(bank.convert(order.amount, origin.currency, destination.currency),
                        empty(transfer.descriptionDestination) ? "Transferência de " + origin.firstHolderName : transfer.descriptionDestination, document);
            }
        }
        if (!now || order.period > 1) {
            SchedulesApi.add(bank, customer, order);
        }
        transfer.originAccountId = origin.id;
        transfer.originAccountNumber = origin.accountNumber;
        transfer.originAccountDescription = origin.description;
        transfer.originAccountBalance = origin.balance;
        ok(call, transfer, now ? "Transferência efetuada com sucesso." : "Transferência agendada com sucesso.");
    }

    /** Query GetBeneficiaryDestinationInfoQueryStringArgs: genericDestination, an account of this bank. */
    private void getBeneficiariesDestination(Call call) throws IOException {
        call.session();
        String number = call.query("genericDestination");
        Account account = number == null ? null : account(bank, number.replace(" ", ""));
        if (account == null) {
            throw new BankServer.Refusal(404, "destination_not_found", "A conta de destino não existe no Banco Mais.");
        }
        Destination destination = new Destination();
        destination.firstHolderName = account.firstHolderName;
        call.ok(destination);
    }

    /** The account of this bank with this account number, NIB or IBAN, or null. */
    static Account account(Bank bank, String number) {
        for (Customer customer : bank.customers) {
            for (Account account : customer.accounts) {
                if (number.equals(account.accountNumber) || number.equals(account.nib) || number.equals(account.iban)) {
                    return account;
                }
            }
        }
        return null;
    }

    /** A positive amount. */
    static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new BankServer.Refusal(400, "invalid_amount", "Montante inválido.");
    }

    /** The success envelope with the message the result screens show. */
    static void ok(Call call, Object data, String message) throws IOException {
        JsonObject envelope = BankServer.envelope(call.session(), data);
        envelope.addProperty("message", message);
        call.answer(200, envelope);
    }

    private static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
