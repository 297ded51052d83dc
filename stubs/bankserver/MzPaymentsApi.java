/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/payments/interbancos and
 * {ep}/payments/sysapp, as MZPaymentsWebRequests and MZPaymentsSysappWebRequests call them. Each
 * payment is checked against what its operator offers (references, TV packages and subscribers,
 * recharges, state references), confirmed through a challenge and booked (PaymentsApi.book).
 */
package bankserver;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

class MzPaymentsApi {

    private final Bank bank;
    private final Random random = new Random();

    /** What the app reads as PaymentResponseData. */
    static class Receipt {
        long paymentId;
        long operationId;
        String transactionId;
        String receipt;
        String entityCode;
        String reference;
        int state;
        Date creationDate;
        Date stateDate;
        String originAccountNumber;
        String clientAccountNumber;
        String accountDescription;
        BigDecimal amount;
        BigDecimal transactionAmount;
        String currency;
        Bank.PaymentOperator paymentsOperator;
        String servicesPaymentEntityCode;
        String servicesPaymentReference;
        String loadAmountReference;
    }

    /** What the app reads as SysappJuePaymentResponseData and SysappInssPaymentResponseData. */
    static class SysappReceipt {
        long operationId;
        @SerializedName("numeroOperacaoBM")
        String operationNumber;
        Date creationDate;
        Date stateDate;
        BigDecimal amount;
        String currency;
        String reference;
        Bank.PaymentOperator paymentsOperator;
        String clientAccountNumber;
        String accountDescription;
        @SerializedName("entidadeReferencia")
        String entity;
        @SerializedName("numeroDeclaracao")
        String declarationNumber;
        @SerializedName("statusPagamento")
        String paymentStatus;
        @SerializedName("tipoPagamento")
        String paymentType;
        @SerializedName("tipoTaxa")
        String taxType;
        @SerializedName("valorReferencia")
        BigDecimal value;
        @SerializedName("mensagemJue")
        List<Message> jueMessages;
        List<Message> inssMessages;
    }

    static class Message {
        String text;

        Message(String text) {
            this.text = text;
        }
    }

    MzPaymentsApi(BankServer server) {
        bank = server.getBank();
        server.route("POST", "payments/interbancos/references/{reference}/entity/{entity}/pay", this::payInterbancosReference);
        server.route("GET", "payments/interbancos/multichoice/service/all", this::getBusinessUnits);
        server.route("GET", "payments/interbancos/multichoice/service/{businessUnit}", this::getPackages);
        server.route("GET", "payments/interbancos/multichoice/validateClient/{customerNumber}/businessId/{businessUnit}", this::validateClient);
        server.route("POST", "payments/interbancos/multichoice/{loadAmountReference}/entity/{entity}/pay", this::payMultichoice);
        server.route("GET", "payments/interbancos/recharge/entity/{entity}", this::getRecharges);
        server.route("POST", "payments/interbancos/recharge/{reference}/entity/{entity}/pay", this::payRecharge);
        server.route("GET", "payments/sysapp/jue/validate/{reference}", this::validateJue);
        server.route("POST", "payments/sysapp/jue/pay", this::payJue);
        server.route("GET", "payments/sysapp/inss/validate/{reference}", this::validateInss);
        server.route("POST", "payments/sysapp/inss/pay", this::payInss);
    }

    /**
     * Body PaymentRequestData: amount, originAccount, operatorId. The entity is one of an operator
     * of the flow (the chosen operator's own, if it has one), and the reference one it accepts.
     */
    private void payInterbancosReference(Call call) throws IOException {
        Session session = call.session();
        Bank.PaymentOperator chosen = operator(call, "interbancos_reference");
        String entity = call.param("entity");
        String reference = call.param("reference");
        if (chosen.data != null && chosen.data.entity != null && !chosen.data.entity.equals(entity)) {
            throw new BankServer.Refusal(400, "invalid_entity", "A entidade deste operador é " + chosen.data.entity + ".");
        }
        Bank.PaymentOperator operator = null;
        for (Bank.PaymentOperator candidate : PaymentsApi.operators(bank, "interbancos_reference")) {
            if (candidate.data != null && entity.equals(candidate.data.entity)) {
                operator = candidate;
            }
        }
        if (operator == null) {
            throw new BankServer.Refusal(400, "invalid_entity", "Entidade inexistente: " + entity + ".");
        }
        Payment.Reference known = null;
        for (Payment.Reference candidate : operator.references) {
            if (candidate.reference.equals(reference)) {
                known = candidate;
            }
        }
        if (known == null) {
            throw new BankServer.Refusal(400, "invalid_reference", "Referência inválida para a entidade " + entity + ".");
        }
        long accountId = Long.parseLong(call.required("originAccount"));
        BigDecimal amount = new BigDecimal(call.required("amount"));
        Bank.PaymentOperator paid = operator;
        List<String> details = Collections.singletonList(known.description);
        PaymentsApi.check(bank, session, accountId, amount);
        Challenge.require(call, "PAYMENT", answer -> answer.ok(receipt(session, PaymentsApi.book(bank, session, accountId, paid, entity, reference, amount, details), paid)));
    }

    /** The business units of the Multichoice operators. */
    private void getBusinessUnits(Call call) throws IOException {
        call.session();
        List<String> names = new ArrayList<>();
        for (Bank.PaymentOperator operator : PaymentsApi.operators(bank, "interbancos_multichoice")) {
            for (Payment.BusinessUnit unit : operator.businessUnits) {
                names.add(unit.name);
            }
        }
        call.ok(Collections.singletonMap("servicesList", names));
    }

    private void getPackages(Call call) throws IOException {
        call.session();
        call.ok(Collections.singletonMap("packagesList", businessUnit(call.param("businessUnit")).packages));
    }

    private void validateClient(Call call) throws IOException {
        call.session();
        boolean valid = businessUnit(call.param("businessUnit")).clients.contains(call.param("customerNumber"));
        call.ok(Collections.singletonMap("validClient", valid));
    }

    /**
     * Body MultichoicePaymentRequestData: amount, originAccount, operatorId, multichoiceCustomerNumber,
     * multichoiceBusinessUnit, customerReferenceNumber. The package is the unit's one of that load
     * reference and entity, paid for its amount by a subscriber of the unit.
     */
    private void payMultichoice(Call call) throws IOException {
        Session session = call.session();
        Bank.PaymentOperator operator = operator(call, "interbancos_multichoice");
        Payment.BusinessUnit unit = businessUnit(call.required("multichoiceBusinessUnit"));
        String customerNumber = call.required("multichoiceCustomerNumber");
        if (!unit.clients.contains(customerNumber)) {
            throw new BankServer.Refusal(400, "invalid_client", "O cliente " + customerNumber + " não existe em " + unit.name + ".");
        }
        Payment.Package chosen = null;
        for (Payment.Package candidate : unit.packages) {
            if (candidate.loadAmountReference.equals(call.param("loadAmountReference")) && candidate.servicesPaymentEntity.equals(call.param("entity"))) {
                chosen = candidate;
            }
        }
        if (chosen == null) {
            throw new BankServer.Refusal(400, "invalid_package", "Pacote inexistente.");
        }
        BigDecimal amount = new BigDecimal(call.required("amount"));
        if (amount.compareTo(chosen.loadAmount) != 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "O pacote " + chosen.packageName + " custa " + chosen.loadAmount + " " + bank.baseCurrency + ".");
        }
        long accountId = Long.parseLong(call.required("originAccount"));
        Payment.Package paidPackage = chosen;
        List<String> details = Arrays.asList(unit.name + " - " + chosen.packageName, "Meses: " + chosen.nrMonth);
        PaymentsApi.check(bank, session, accountId, amount);
        Challenge.require(call, "PAYMENT", answer -> {
            Payment payment = PaymentsApi.book(bank, session, accountId, operator, paidPackage.servicesPaymentEntity, customerNumber, amount, details);
            Receipt receipt = receipt(session, payment, operator);
            receipt.servicesPaymentEntityCode = paidPackage.servicesPaymentEntity;
            receipt.servicesPaymentReference = customerNumber;
            receipt.loadAmountReference = paidPackage.loadAmountReference;
            answer.ok(receipt);
        });
    }

    /** The recharges the operator of this entity sells. */
    private void getRecharges(Call call) throws IOException {
        call.session();
        call.ok(Collections.singletonMap("vouchersList", rechargeOperator(call.param("entity")).vouchers));
    }

    /** Body PaymentRequestData: amount (the recharge's), originAccount, operatorId. The receipt is the recharge code. */
    private void payRecharge(Call call) throws IOException {
        Session session = call.session();
        Bank.PaymentOperator operator = rechargeOperator(call.param("entity"));
        Payment.Voucher voucher = null;
        for (Payment.Voucher candidate : operator.vouchers) {
            if (candidate.reference.equals(call.param("reference"))) {
                voucher = candidate;
            }
        }
        if (voucher == null) {
            throw new BankServer.Refusal(400, "invalid_recharge", "Recarga inexistente.");
        }
        BigDecimal amount = new BigDecimal(call.required("amount"));
        if (amount.compareTo(voucher.amount) != 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "A recarga " + voucher.description + " custa " + voucher.amount + " " + bank.baseCurrency + ".");
        }
        long accountId = Long.parseLong(call.required("originAccount"));
        String code = String.format("%06d%06d", random.nextInt(1000000), random.nextInt(1000000));
        List<String> details = Arrays.asList(voucher.description, "Código de recarga: " + code);
        String reference = voucher.reference;
        PaymentsApi.check(bank, session, accountId, amount);
        Challenge.require(call, "PAYMENT", answer -> {
            Receipt receipt = receipt(session, PaymentsApi.book(bank, session, accountId, operator, operator.data.entity, reference, amount, details), operator);
            receipt.receipt = code;
            answer.ok(receipt);
        });
    }

    /** The customs reference, while not paid (SysappJuePaymentInfoResponseData). */
    private void validateJue(Call call) throws IOException {
        call.session();
        Payment.JueReference reference = jueReference(call.param("reference"));
        JsonObject info = BankServer.GSON.toJsonTree(reference).getAsJsonObject();
        info.addProperty("codigoRespostaJUE", "0");
        info.addProperty("descricaoRespostaJUE", "Referência válida");
        call.ok(info);
    }

    /** Body SysappJuePaymentRequestData: amount (the reference's value), accountId, operatorId, reference. */
    private void payJue(Call call) throws IOException {
        Session session = call.session();
        Bank.PaymentOperator operator = operator(call, "sa_jue_reference");
        Payment.JueReference reference = jueReference(call.required("reference"));
        BigDecimal amount = new BigDecimal(call.required("amount"));
        if (amount.compareTo(reference.value) != 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "O valor a pagar é " + reference.value + " " + reference.currency + ".");
        }
        long accountId = Long.parseLong(call.required("accountId"));
        List<String> details = Collections.singletonList("Declaração " + reference.declarationNumber + " - " + reference.taxType);
        PaymentsApi.check(bank, session, accountId, amount);
        Challenge.require(call, "PAYMENT", answer -> {
            Payment payment = PaymentsApi.book(bank, session, accountId, operator, reference.entity, reference.reference, amount, details);
            reference.paymentStatus = "PAGO";
            SysappReceipt receipt = sysappReceipt(session, payment, operator);
            receipt.entity = reference.entity;
            receipt.declarationNumber = reference.declarationNumber;
            receipt.paymentStatus = reference.paymentStatus;
            receipt.paymentType = reference.paymentType;
            receipt.taxType = reference.taxType;
            receipt.value = reference.value;
            receipt.jueMessages = Collections.singletonList(new Message("Pagamento da declaração " + reference.declarationNumber + " comunicado às Alfândegas."));
            answer.ok(receipt);
        });
    }

    /** The contribution to pay, while not paid (SysappInssPaymentInfoResponseData). */
    private void validateInss(Call call) throws IOException {
        call.session();
        Payment.InssReference reference = inssReference(call.param("reference"));
        JsonObject info = BankServer.GSON.toJsonTree(reference).getAsJsonObject();
        info.addProperty("codigoResposta", "0");
        call.ok(info);
    }

    /** Body SysappInssPaymentRequestData: amount (the total to pay), accountId, operatorId, reference. */
    private void payInss(Call call) throws IOException {
        Session session = call.session();
        Bank.PaymentOperator operator = operator(call, "sa_inss_reference");
        Payment.InssReference reference = inssReference(call.required("reference"));
        BigDecimal amount = new BigDecimal(call.required("amount"));
        if (amount.compareTo(reference.total) != 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "O valor a pagar é " + reference.total + " " + bank.baseCurrency + ".");
        }
        long accountId = Long.parseLong(call.required("accountId"));
        List<String> details = Collections.singletonList(reference.name + " - " + reference.typeDescription + " " + reference.yearMonth);
        PaymentsApi.check(bank, session, accountId, amount);
        Challenge.require(call, "PAYMENT", answer -> {
            Payment payment = PaymentsApi.book(bank, session, accountId, operator, operator.entity, reference.reference, amount, details);
            reference.paid = true;
            SysappReceipt receipt = sysappReceipt(session, payment, operator);
            receipt.inssMessages = Collections.singletonList(new Message("Contribuição de " + reference.yearMonth + " de " + reference.name + " paga."));
            answer.ok(receipt);
        });
    }

    /** The operator the body's operatorId names, which must be of the flow. */
    private Bank.PaymentOperator operator(Call call, String flow) {
        Bank.PaymentOperator operator = PaymentsApi.operator(bank, Long.parseLong(call.required("operatorId")));
        if (operator == null || !flow.equals(operator.flow)) {
            throw new BankServer.Refusal(400, "invalid_operator", "Operador inexistente.");
        }
        return operator;
    }

    private Payment.BusinessUnit businessUnit(String name) {
        for (Bank.PaymentOperator operator : PaymentsApi.operators(bank, "interbancos_multichoice")) {
            for (Payment.BusinessUnit unit : operator.businessUnits) {
                if (unit.name.equals(name)) {
                    return unit;
                }
            }
        }
        throw new BankServer.Refusal(404, "invalid_business_unit", "Serviço inexistente: " + name + ".");
    }

    private Bank.PaymentOperator rechargeOperator(String entity) {
        for (Bank.PaymentOperator operator : PaymentsApi.operators(bank, "interbancos_recharge")) {
            if (operator.data != null && entity.equals(operator.data.entity)) {
                return operator;
            }
        }
        throw new BankServer.Refusal(404, "invalid_entity", "Entidade inexistente: " + entity + ".");
    }

    private Payment.JueReference jueReference(String reference) {
        for (Bank.PaymentOperator operator : PaymentsApi.operators(bank, "sa_jue_reference")) {
            for (Payment.JueReference candidate : operator.jueReferences) {
                if (candidate.reference.equals(reference)) {
                    if ("PAGO".equals(candidate.paymentStatus)) {
                        throw new BankServer.Refusal(400, "reference_paid", "A referência " + reference + " já foi paga.");
                    }
                    return candidate;
                }
            }
        }
        throw new BankServer.Refusal(404, "reference_not_found", "Referência inexistente: " + reference + ".");
    }

    private Payment.InssReference inssReference(String reference) {
        for (Bank.PaymentOperator operator : PaymentsApi.operators(bank, "sa_inss_reference")) {
            for (Payment.InssReference candidate : operator.inssReferences) {
                if (candidate.reference.equals(reference)) {
                    if (candidate.paid) {
                        throw new BankServer.Refusal(400, "reference_paid", "A referência " + reference + " já foi paga.");
                    }
                    return candidate;
                }
            }
        }
        throw new BankServer.Refusal(404, "reference_not_found", "Referência inexistente: " + reference + ".");
    }

    private Receipt receipt(Session session, Payment payment, Bank.PaymentOperator operator) {
        Account account = session.customer.getAccount(payment.accountId);
        Receipt receipt = new Receipt();
        receipt.paymentId = payment.id;
        receipt.operationId = payment.operationId;
        receipt.transactionId = payment.receipt;
        receipt.receipt = payment.receipt;
        receipt.entityCode = payment.entity;
        receipt.reference = payment.reference;
        receipt.state = PaymentsApi.status(bank, payment.status).paymentStatusValue;
        receipt.creationDate = payment.date;
        receipt.stateDate = payment.date;
        receipt.originAccountNumber = account.accountNumber;
        receipt.clientAccountNumber = account.accountNumber;
        receipt.accountDescription = account.description;
        receipt.amount = payment.amount;
        receipt.transactionAmount = payment.amount;
        receipt.currency = payment.currency;
        receipt.paymentsOperator = operator;
        return receipt;
    }

    private SysappReceipt sysappReceipt(Session session, Payment payment, Bank.PaymentOperator operator) {
        Account account = session.customer.getAccount(payment.accountId);
        SysappReceipt receipt = new SysappReceipt();
        receipt.operationId = payment.operationId;
        receipt.operationNumber = payment.receipt;
        receipt.creationDate = payment.date;
        receipt.stateDate = payment.date;
        receipt.amount = payment.amount;
        receipt.currency = payment.currency;
        receipt.reference = payment.reference;
        receipt.paymentsOperator = operator;
        receipt.clientAccountNumber = account.accountNumber;
        receipt.accountDescription = account.description;
        return receipt;
    }
}
