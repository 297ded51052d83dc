/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/payments, as
 * PaymentOperatorsWebRequests and AOPaymentsWebRequests.getGenerateReceiptURL call it: the
 * operators, the payment history of the session's account group with its filters, one payment in
 * detail, its receipt, and its proof sent by e-mail or SMS. The payments themselves are booked
 * here for every flow (see MzPaymentsApi).
 */
package bankserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

class PaymentsApi {

    static final int PAGE_SIZE = 10;
    /** Operation types (bank.json operationTypes) of a payment and of a phone recharge. */
    static final long PAYMENT_TYPE = 3;
    static final long RECHARGE_TYPE = 4;
    /** The app's format for the payment dates it reads as text (a UTC time). */
    static final String TEXT_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private final Bank bank;

    /** What the app reads as HistoricPaymentOperatorResponseData. */
    static class OperatorView {
        String id;
        String name;
        String flow;
        String imageUrl;
    }

    /** What the app reads as HistoricPaymentResponseData. */
    static class HistoricPayment {
        String id;
        BigDecimal amount;
        String currency;
        String accountId;
        String accountNumber;
        OperatorView operator;
        String creationDate;
        String lastChangeDate;
        String status;
        String statusDescription;
        String paymentTypeDescription;
        boolean hasReceipt;
        Operation.Channel channel;
        boolean favoritable;
        boolean favorite;
        String operationId;
    }

    /** What the app reads as ListHistoricPaymentResponseData. */
    static class HistoricPage {
        List<HistoricPayment> payments = new ArrayList<>();
        boolean hasMore;
    }

    /** What the app reads as ListPaymentStatusResponseData. */
    static class StatusList {
        List<Bank.PaymentStatus> paymentStatusViewList;
    }

    /** What the app reads as HistoricGenericDetailResponseData. */
    static class Detail {
        Long paymentId;
        Long operationId;
        BigDecimal amount;
        Bank.PaymentOperator paymentsOperator;
        String entityCode;
        String reference;
        String receipt;
        String receiptText;
        int state;
        String stateDescription;
        String creationDate;
        String stateDate;
        String originAccountNumber;
    }

    PaymentsApi(BankServer server) {
        bank = server.getBank();
        server.route("GET", "payments/operators", this::getPaymentOperators);
        server.route("GET", "payments/status", this::getPaymentStatus);
        server.route("GET", "payments/search", this::getHistoricPayment);
        server.route("GET", "payments/{paymentId}", this::getPaymentById);
        server.route("GET", "payments/{paymentId}/receipt", this::getReceipt);
        server.route("GET", "payments/{paymentId}/receipt/email", this::sendReceiptEmail);
        server.route("GET", "payments/{paymentId}/notification/sms", this::sendReceiptSms);
    }

    /** The operator groups, each with its operators (and their flow and form data). */
    private void getPaymentOperators(Call call) throws IOException {
        call.session();
        call.ok(bank.paymentOperators);
    }

    private void getPaymentStatus(Call call) throws IOException {
        call.session();
        StatusList list = new StatusList();
        list.paymentStatusViewList = bank.paymentStatuses;
        call.ok(list);
    }

    /**
     * Query HistoricPaymentQueryRequestData: pageNumber (from 1), beginDate and endDate (days
     * included, in the app's text format), channelId (-1, the app's "any channel" entry, filters
     * nothing), status (a paymentStatusValue). Newest first.
     */
    private void getHistoricPayment(Call call) throws IOException {
        Session session = call.session();
        LocalDate begin = day(call.query("beginDate"));
        LocalDate end = day(call.query("endDate"));
        String channelId = "-1".equals(call.query("channelId")) ? null : call.query("channelId");
        String status = call.query("status") == null ? null : statusOf(Integer.parseInt(call.query("status"))).paymentStatus;
        int page = call.query("pageNumber") == null ? 1 : Integer.parseInt(call.query("pageNumber"));
        List<Payment> found = new ArrayList<>();
        for (Payment payment : session.customer.payments) {
            LocalDate date = payment.date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            if (account(session, payment.accountId) != null
                    && (begin == null || !date.isBefore(begin)) && (end == null || !date.isAfter(end))
                    && (channelId == null || channelId.equals(String.valueOf(payment.channelId)))
                    && (status == null || status.equals(payment.status))) {
                found.add(payment);
            }
        }
        found.sort(Comparator.comparing((Payment payment) -> payment.date).reversed());
        HistoricPage result = new HistoricPage();
        int from = Math.min((page - 1) * PAGE_SIZE, found.size());
        int to = Math.min(from + PAGE_SIZE, found.size());
        for (Payment payment : found.subList(from, to)) {
            result.payments.add(historic(session, payment));
        }
        result.hasMore = to < found.size();
        call.ok(result);
    }

    private void getPaymentById(Call call) throws IOException {
        Session session = call.session();
        Payment payment = payment(session, call.param("paymentId"));
        Bank.PaymentStatus status = statusOf(payment.status);
        Detail detail = new Detail();
        detail.paymentId = payment.id;
        detail.operationId = payment.operationId;
        detail.amount = payment.amount;
        detail.paymentsOperator = operator(bank, payment.operatorId);
        detail.entityCode = payment.entity;
        detail.reference = payment.reference;
        detail.receipt = payment.receipt;
        detail.receiptText = String.join("\n", payment.details);
        detail.state = status.paymentStatusValue;
        detail.stateDescription = status.paymentStatusDescription;
        detail.creationDate = text(payment.date);
        detail.stateDate = text(payment.date);
        detail.originAccountNumber = session.customer.getAccount(payment.accountId).accountNumber;
        call.ok(detail);
    }

    /** The proof as a PDF; only a successful payment has one. */
    private void getReceipt(Call call) throws IOException {
        Session session = call.session();
        Payment payment = payment(session, call.param("paymentId"));
        if (!"SUCCESS".equals(payment.status)) {
            throw new BankServer.Refusal(404, "receipt_not_found", "Este pagamento não tem comprovativo.");
        }
        call.ok("application/pdf", proof(session, payment).bytes());
    }

    /** Query email. */
    private void sendReceiptEmail(Call call) throws IOException {
        send(call, "EMAIL", call.query("email"));
    }

    /** Query phoneNumber. */
    private void sendReceiptSms(Call call) throws IOException {
        send(call, "SMS", call.query("phoneNumber"));
    }

    private void send(Call call, String channel, String destination) throws IOException {
        Session session = call.session();
        Payment payment = payment(session, call.param("paymentId"));
        if (destination == null || destination.trim().isEmpty()) {
            throw new BankServer.Refusal(400, "invalid_request", "EMAIL".equals(channel) ? "Indique o e-mail." : "Indique o número de telemóvel.");
        }
        if (!"SUCCESS".equals(payment.status)) {
            throw new BankServer.Refusal(400, "receipt_not_found", "Este pagamento não tem comprovativo.");
        }
        Customer.SentReceipt sent = new Customer.SentReceipt();
        sent.paymentId = payment.id;
        sent.channel = channel;
        sent.destination = destination.trim();
        sent.date = new Date();
        session.customer.sentReceipts.add(sent);
        call.ok(null, "EMAIL".equals(channel) ? "Comprovativo enviado para " + sent.destination + "." : "Comprovativo enviado por SMS para " + sent.destination + ".");
    }

    /**
     * Debits the payment from the account (in its currency) with a movement, and books it in the
     * history and the operations history, under the id of its operation there (so the payment id
     * and the operationId the app reads name the same payment). The account is checked as check does.
     */
    static Payment book(Bank bank, Session session, long accountId, Bank.PaymentOperator operator, String entity, String reference, BigDecimal amount, List<String> details) {
        Account account = check(bank, session, accountId, amount);
        BigDecimal debit = bank.convert(amount, bank.baseCurrency, account.currency);
        Operation operation = Operation.record(session.customer, "interbancos_recharge".equals(operator.flow) ? RECHARGE_TYPE : PAYMENT_TYPE, Operation.EXECUTED,
                "Pagamento " + operator.name, amount, bank.baseCurrency, true);
        operation.parameters.add(new Operation.Parameter("Entidade", entity));
        operation.parameters.add(new Operation.Parameter("Referência", reference));
        Payment payment = new Payment();
        payment.id = operation.id;
        payment.operationId = operation.id;
        payment.accountId = accountId;
        payment.operatorId = operator.id;
        payment.entity = entity;
        payment.reference = reference;
        payment.amount = amount;
        payment.currency = bank.baseCurrency;
        payment.date = new Date();
        payment.status = "SUCCESS";
        payment.channelId = Operation.MOBILE;
        payment.receipt = "PAG-" + entity + "-" + payment.id;
        payment.details.addAll(details);
        account.post(debit.negate(), "Pagamento " + operator.name + " " + reference, payment.receipt);
        session.customer.payments.add(0, payment);
        return payment;
    }

    /** The account to pay from, refused unless it is of the session's group and holds the amount (in the base currency). */
    static Account check(Bank bank, Session session, long accountId, BigDecimal amount) {
        Account account = account(session, accountId);
        if (account == null) {
            throw new BankServer.Refusal(400, "invalid_account", "Conta inexistente.");
        }
        if (amount == null || amount.signum() <= 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "Indique um montante válido.");
        }
        if (account.balance.compareTo(bank.convert(amount, bank.baseCurrency, account.currency)) < 0) {
            throw new BankServer.Refusal(400, "insufficient_balance", "Saldo insuficiente na conta " + account.accountNumber + ".");
        }
        return account;
    }

    /** An account of the session's group. */
    static Account account(Session session, long id) {
        for (Account account : session.customer.accounts(session.groupId)) {
            if (account.id == id) {
                return account;
            }
        }
        return null;
    }

    /** An operator (a leaf) or a group, by id; also those of the EMIS and MinFin payments. */
    static Bank.PaymentOperator operator(Bank bank, long id) {
        Bank.PaymentOperator operator = find(bank.paymentOperators, id);
        return operator != null ? operator : find(bank.aoPaymentOperators, id);
    }

    private static Bank.PaymentOperator find(List<Bank.PaymentOperator> operators, long id) {
        for (Bank.PaymentOperator operator : operators) {
            Bank.PaymentOperator found = operator.id == id ? operator
                    : operator.children == null ? null : find(operator.children, id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The operators (leaves) of a flow. */
    static List<Bank.PaymentOperator> operators(Bank bank, String flow) {
        List<Bank.PaymentOperator> list = new ArrayList<>();
        collect(bank.paymentOperators, flow, list);
        return list;
    }

    private static void collect(List<Bank.PaymentOperator> operators, String flow, List<Bank.PaymentOperator> list) {
        for (Bank.PaymentOperator operator : operators) {
            if (flow.equals(operator.flow)) {
                list.add(operator);
            }
            if (operator.children != null) {
                collect(operator.children, flow, list);
            }
        }
    }

    /** A payment of the session's group. */
    private Payment payment(Session session, String id) {
        for (Payment payment : session.customer.payments) {
            if (String.valueOf(payment.id).equals(id) && account(session, payment.accountId) != null) {
                return payment;
            }
        }
        throw new BankServer.Refusal(404, "payment_not_found", "Pagamento inexistente.");
    }

    private Bank.PaymentStatus statusOf(String status) {
        return status(bank, status);
    }

    static Bank.PaymentStatus status(Bank bank, String status) {
        for (Bank.PaymentStatus paymentStatus : bank.paymentStatuses) {
            if (paymentStatus.paymentStatus.equals(status)) {
                return paymentStatus;
            }
        }
        throw new IllegalStateException("No payment status " + status);
    }

    private Bank.PaymentStatus statusOf(int value) {
        for (Bank.PaymentStatus paymentStatus : bank.paymentStatuses) {
            if (paymentStatus.paymentStatusValue == value) {
                return paymentStatus;
            }
        }
        throw new BankServer.Refusal(400, "invalid_status", "Estado de pagamento inexistente.");
    }

    private HistoricPayment historic(Session session, Payment payment) {
        Bank.PaymentOperator operator = operator(bank, payment.operatorId);
        HistoricPayment historic = new HistoricPayment();
        historic.id = String.valueOf(payment.id);
        historic.operationId = payment.operationId == null ? null : String.valueOf(payment.operationId);
        historic.amount = payment.amount;
        historic.currency = payment.currency;
        historic.accountId = String.valueOf(payment.accountId);
        historic.accountNumber = session.customer.getAccount(payment.accountId).accountNumber;
        historic.operator = new OperatorView();
        historic.operator.id = String.valueOf(operator.id);
        historic.operator.name = operator.name;
        historic.operator.flow = operator.flow;
        historic.operator.imageUrl = operator.imageURL;
        historic.creationDate = text(payment.date);
        historic.lastChangeDate = historic.creationDate;
        historic.status = payment.status;
        historic.statusDescription = statusOf(payment.status).paymentStatusDescription;
        historic.paymentTypeDescription = operator.description;
        historic.hasReceipt = "SUCCESS".equals(payment.status);
        for (Operation.Channel channel : bank.channels) {
            if (channel.id == payment.channelId) {
                historic.channel = channel;
            }
        }
        return historic;
    }

    /** The day a date of the app's text format names, or null. */
    private static LocalDate day(String text) {
        return text == null || text.isEmpty() ? null : LocalDate.parse(text.substring(0, 10));
    }

    static String text(Date date) {
        SimpleDateFormat format = new SimpleDateFormat(TEXT_DATE_FORMAT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    private Pdf proof(Session session, Payment payment) {
        Pdf pdf = new Pdf().line("Banco Mais - Comprovativo de pagamento")
                .line("")
                .line("Comprovativo: " + payment.receipt)
                .line("Data: " + new SimpleDateFormat("dd-MM-yyyy HH:mm").format(payment.date))
                .line("Conta: " + session.customer.getAccount(payment.accountId).accountNumber)
                .line("Operador: " + operator(bank, payment.operatorId).name)
                .line("Entidade: " + payment.entity)
                .line("Referência: " + payment.reference)
                .line("Montante: " + payment.amount.setScale(2, RoundingMode.HALF_UP) + " " + payment.currency);
        for (String detail : payment.details) {
            pdf.line(detail);
        }
        return pdf;
    }
}
