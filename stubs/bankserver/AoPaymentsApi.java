/*
 * Part of the stand-in for the bank's server (see BankServer): the EMIS and MinFin payments under
 * {ep}/payments, as AOPaymentsWebRequests calls them. Each EMIS entity offers references of
 * services, special products paid within an amount range, refills (a fixed one by its code, or any
 * amount in the range) and vouchers; a MinFin DLI is read by its reference and paid once. Payments
 * ask for a challenge, are debited and booked like the others (PaymentsApi.book), so the history
 * and the receipt ({ep}/payments/{id}/receipt) show them. Their operators (bank.json
 * aoPaymentOperators) stay out of the payment menu, which has no screen for them.
 */
package bankserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class AoPaymentsApi {

    private static final SecureRandom random = new SecureRandom();

    private final Bank bank;

    /** An EMIS entity and what it can be paid for. */
    public static class EmisEntity {
        String entity;
        long operatorId;
        List<Service> services = new ArrayList<>();
        List<Special> specialProducts = new ArrayList<>();
        Refills refills;
        List<Voucher> vouchers = new ArrayList<>();
    }

    /** A reference an entity accepts, with the amount due. */
    public static class Service {
        String reference;
        String description;
        BigDecimal amount;
    }

    /** A special product (EmiPaymentProductResponseData), paid within its range. */
    public static class Special {
        String code;
        String description;
        transient BigDecimal minAmount;
        transient BigDecimal maxAmount;
    }

    /** What the app reads as ListEmiPaymentAmountResponseData. */
    static class Range {
        BigDecimal minAmount;
        BigDecimal maxAmount;
        String currency;
    }

    /** What the app reads as ListEmiRefillResponseData. */
    public static class Refills {
        BigDecimal minAmount;
        BigDecimal maxAmount;
        String currency;
        List<Refill> refillDetails = new ArrayList<>();
    }

    /** What the app reads as EmiRefillResponseData. */
    public static class Refill {
        String code;
        String description;
        BigDecimal amount;
        String type;
    }

    /** What the app reads as EmiVoucherResponseData. */
    public static class Voucher {
        String code;
        String amountInUnits;
        String amountInUnitsDescription;
        String amountDescription;
        BigDecimal amount;
    }

    /** A MinFin DLI; the plain fields are what the app reads as DliResponseData. */
    public static class Dli {
        String fiscalNumber;
        long dliNumber;
        BigDecimal amount;
        String name;
        transient String reference;
        transient boolean paid;
    }

    /** What the app reads as PayEmiServiceResponseData and its siblings (each reads its own part). */
    static class Paid {
        int state = 1;
        String creationDate;
        String stateDate;
        String originAccountNumber;
        int amount;
        Long operationId;
        Bank.PaymentOperator paymentsOperator;
        String message;
        String uniqueReference;
        String reference;
        String receiptText;
        String paymentId;
        Special product;
        Range productDetail;
        Refill refill;
        Voucher voucher;
        Dli dli;
    }

    AoPaymentsApi(BankServer server) {
        bank = server.getBank();
        server.route("POST", "payments/emis/reference/{reference}/entity/{entity}/pay", this::payEmiService);
        server.route("GET", "payments/emis/special/entity/{entity}", this::getEmiSpecialPaymentProducts);
        server.route("GET", "payments/emis/special/entity/{entity}/product/{product}", this::getEmiSpecialPaymentAmountProducts);
        server.route("POST", "payments/emis/special/entity/{entity}/product/{product}/code/{amount}/pay", this::payEmiSpecial);
        server.route("GET", "payments/emis/refills/entity/{entity}", this::getEmiRefilPaymentProducts);
        server.route("POST", "payments/emis/refills/entity/{entity}/code/{amount}/pay", this::payEmiRefill);
        server.route("GET", "payments/emis/vouchers/entity/{entity}", this::getEmiVoucherPaymentProducts);
        server.route("POST", "payments/emis/vouchers/entity/{entity}/code/{amount}/pay", this::payEmiVoucher);
        server.route("GET", "payments/minfin/dli/{reference}", this::getMinFinDliDetail);
        server.route("POST", "payments/minfin/dli/{reference}/pay", this::payMinFinDli);
    }

    /** Body PaymentRequestData: amount (the amount the reference is due), originAccount. */
    private void payEmiService(Call call) throws IOException {
        EmisEntity entity = entity(call);
        Service service = null;
        for (Service candidate : entity.services) {
            if (candidate.reference.equals(call.param("reference"))) {
                service = candidate;
            }
        }
        if (service == null) {
            throw new BankServer.Refusal(400, "invalid_reference", "Referência inválida para a entidade " + entity.entity + ".");
        }
        BigDecimal amount = amount(call.required("amount"));
        if (amount.compareTo(service.amount) != 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "O montante a pagar é " + service.amount.toPlainString() + ".");
        }
        Service paid = service;
        pay(call, entity, paid.reference, amount, Collections.singletonList(paid.description), view -> {
            view.uniqueReference = paid.reference;
            view.message = "Pagamento de " + paid.description + " efetuado.";
        });
    }

    private void getEmiSpecialPaymentProducts(Call call) throws IOException {
        call.session();
        call.ok(entity(call).specialProducts);
    }

    private void getEmiSpecialPaymentAmountProducts(Call call) throws IOException {
        call.session();
        call.ok(range(special(entity(call), call.param("product"))));
    }

    /** Path amount: within the product's range. Body PaymentRequestData: originAccount, reference. */
    private void payEmiSpecial(Call call) throws IOException {
        EmisEntity entity = entity(call);
        Special product = special(entity, call.param("product"));
        BigDecimal amount = amount(call.param("amount"));
        within(amount, product.minAmount, product.maxAmount);
        String reference = call.field("reference") != null ? call.field("reference") : product.code;
        pay(call, entity, reference, amount, Collections.singletonList(product.description), view -> {
            view.product = product;
            view.productDetail = range(product);
            view.uniqueReference = reference;
            view.receiptText = product.description + ": " + amount.toPlainString() + " " + bank.baseCurrency;
            view.message = "Pagamento de " + product.description + " efetuado.";
        });
    }

    private void getEmiRefilPaymentProducts(Call call) throws IOException {
        call.session();
        EmisEntity entity = entity(call);
        if (entity.refills == null) {
            throw new BankServer.Refusal(404, "no_refills", "A entidade " + entity.entity + " não tem carregamentos.");
        }
        call.ok(entity.refills);
    }

    /**
     * Path amount: a refill's code, or any amount in the entity's range. Body PaymentRequestData:
     * originAccount, reference (the number to refill).
     */
    private void payEmiRefill(Call call) throws IOException {
        EmisEntity entity = entity(call);
        if (entity.refills == null) {
            throw new BankServer.Refusal(404, "no_refills", "A entidade " + entity.entity + " não tem carregamentos.");
        }
        Refill refill = null;
        for (Refill candidate : entity.refills.refillDetails) {
            if (candidate.code.equals(call.param("amount"))) {
                refill = candidate;
            }
        }
        if (refill == null) {
            refill = new Refill();
            refill.amount = amount(call.param("amount"));
            within(refill.amount, entity.refills.minAmount, entity.refills.maxAmount);
            refill.code = call.param("amount");
            refill.description = "Carregamento de " + refill.amount.toPlainString() + " " + entity.refills.currency;
            refill.type = "FREE";
        }
        String reference = call.required("reference");
        Refill paid = refill;
        pay(call, entity, reference, paid.amount, Collections.singletonList(paid.description + " para " + reference), view -> {
            view.refill = paid;
            view.reference = reference;
            view.uniqueReference = reference;
            view.receiptText = paid.description + " para " + reference;
            view.message = "Carregamento efetuado.";
        });
    }

    private void getEmiVoucherPaymentProducts(Call call) throws IOException {
        call.session();
        call.ok(entity(call).vouchers);
    }

    /** Path amount: a voucher's code. Body PaymentRequestData: originAccount. The voucher's PIN comes in the receipt text. */
    private void payEmiVoucher(Call call) throws IOException {
        EmisEntity entity = entity(call);
        Voucher voucher = null;
        for (Voucher candidate : entity.vouchers) {
            if (candidate.code.equals(call.param("amount"))) {
                voucher = candidate;
            }
        }
        if (voucher == null) {
            throw new BankServer.Refusal(400, "invalid_voucher", "Talão inexistente: " + call.param("amount") + ".");
        }
        String pin = String.format("%06d%06d", random.nextInt(1000000), random.nextInt(1000000));
        Voucher paid = voucher;
        pay(call, entity, paid.code, paid.amount, Collections.singletonList(paid.amountInUnitsDescription + " - PIN " + pin), view -> {
            view.voucher = paid;
            view.uniqueReference = pin;
            view.receiptText = paid.amountInUnitsDescription + "\nPIN: " + pin;
            view.message = "Talão comprado: PIN " + pin + ".";
        });
    }

    private void getMinFinDliDetail(Call call) throws IOException {
        call.session();
        call.ok(dli(call.param("reference")));
    }

    /** Body PaymentRequestData: amount (the DLI's), originAccount. A DLI is paid once. */
    private void payMinFinDli(Call call) throws IOException {
        Session session = call.session();
        Dli dli = dli(call.param("reference"));
        BigDecimal amount = amount(call.required("amount"));
        if (amount.compareTo(dli.amount) != 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "O montante da DLI é " + dli.amount.toPlainString() + ".");
        }
        Bank.PaymentOperator operator = operator(bank.minfinOperatorId);
        long accountId = Long.parseLong(call.required("originAccount"));
        List<String> details = Collections.singletonList("DLI " + dli.dliNumber + " - " + dli.name + " (NIF " + dli.fiscalNumber + ")");
        Challenge.require(call, "PAYMENT", answer -> {
            if (dli.paid) {
                throw new BankServer.Refusal(400, "already_paid", "Esta DLI já foi paga.");
            }
            Payment payment = PaymentsApi.book(bank, session, accountId, operator, "MINFIN", dli.reference, amount, details);
            dli.paid = true;
            Paid view = new Paid();
            view.paymentsOperator = operator;
            view.dli = dli;
            view.paymentId = String.valueOf(payment.id);
            view.message = "DLI " + dli.dliNumber + " paga.";
            answer.ok(view, view.message);
        });
    }

    private interface Filler {
        void fill(Paid view);
    }

    /** Asks for the challenge, then debits and books the payment and answers its view. */
    private void pay(Call call, EmisEntity entity, String reference, BigDecimal amount, List<String> details, Filler filler) throws IOException {
        Session session = call.session();
        Bank.PaymentOperator operator = operator(entity.operatorId);
        long accountId = Long.parseLong(call.required("originAccount"));
        Challenge.require(call, "PAYMENT", answer -> {
            Payment payment = PaymentsApi.book(bank, session, accountId, operator, entity.entity, reference, amount, details);
            Paid view = new Paid();
            view.creationDate = PaymentsApi.text(payment.date);
            view.stateDate = view.creationDate;
            view.originAccountNumber = session.customer.getAccount(accountId).accountNumber;
            view.amount = amount.intValue();
            view.paymentsOperator = operator;
            view.paymentId = String.valueOf(payment.id);
            filler.fill(view);
            answer.ok(view, view.message);
        });
    }

    private EmisEntity entity(Call call) {
        for (EmisEntity entity : bank.emisEntities) {
            if (entity.entity.equals(call.param("entity"))) {
                return entity;
            }
        }
        throw new BankServer.Refusal(404, "invalid_entity", "Entidade inexistente: " + call.param("entity") + ".");
    }

    private Bank.PaymentOperator operator(long id) {
        for (Bank.PaymentOperator operator : bank.aoPaymentOperators) {
            if (operator.id == id) {
                return operator;
            }
        }
        throw new IllegalStateException("No operator " + id);
    }

    private static Special special(EmisEntity entity, String code) {
        for (Special special : entity.specialProducts) {
            if (special.code.equals(code)) {
                return special;
            }
        }
        throw new BankServer.Refusal(404, "invalid_product", "Produto inexistente: " + code + ".");
    }

    private Range range(Special product) {
        Range range = new Range();
        range.minAmount = product.minAmount;
        range.maxAmount = product.maxAmount;
        range.currency = bank.baseCurrency;
        return range;
    }

    private Dli dli(String reference) {
        for (Dli dli : bank.minfinDlis) {
            if (dli.reference.equals(reference)) {
                if (dli.paid) {
                    throw new BankServer.Refusal(400, "already_paid", "Esta DLI já foi paga.");
                }
                return dli;
            }
        }
        throw new BankServer.Refusal(404, "dli_not_found", "DLI inexistente: " + reference + ".");
    }

    private static BigDecimal amount(String text) {
        try {
            BigDecimal amount = new BigDecimal(text);
            if (amount.signum() > 0 && amount.scale() <= 2) {
                return amount;
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new BankServer.Refusal(400, "invalid_amount", "Montante inválido.");
    }

    private static void within(BigDecimal amount, BigDecimal min, BigDecimal max) {
        if (amount.compareTo(min) < 0 || amount.compareTo(max) > 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "O montante deve estar entre " + min.toPlainString() + " e " + max.toPlainString() + ".");
        }
    }
}
