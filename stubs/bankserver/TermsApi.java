/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/terms, term deposits, as
 * TermsWebRequests calls it. A deposit is an account of the session's group (accountType TERM)
 * with the terms of its product: made from a current account, reinforced, mobilised (interest
 * accrued to the day, less the product's penalty before maturity), listed in the portfolio, its
 * notifications sent and its receipts drawn from the operations recorded. Creating, reinforcing
 * and mobilising ask for a challenge first (see Challenge).
 */
package bankserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

class TermsApi {

    static final String TERM = "TERM";
    static final long CREATE_TYPE = 20;
    static final long CHARGE_TYPE = 21;
    static final long MOBILIZE_TYPE = 22;

    private final Bank bank;

    static class Products {
        List<Deposit.Product> products;
    }

    static class Rates {
        List<Deposit.Rate> interestRates = new ArrayList<>();
    }

    /** What the app reads as NewAccountResponseData. */
    static class NewAccount {
        long id;
        String accountNumber;
        String description;
        String accountType;
        String name;
        String creationDate;
        String iban;
        Deposit.Code product;
        String holderType;
        String extractPeriod;
        boolean visible;
    }

    /** What the app reads as CreateDepositResponseData. */
    static class Created {
        NewAccount newAccount;
        long operationId;
        Date operationDate;
    }

    /** What the app reads as MobilizeDepositResponseData. */
    static class Mobilized {
        Account account;
        BigDecimal netInterestAmount;
        int penaltyDays;
        BigDecimal penaltyRate;
        long operationId;
    }

    /** What the app reads as ReforceDepositResponseData. */
    static class Reinforced {
        long id;
        String accountNumber;
        String accountType;
        String nib;
        String iban;
        String holderType;
        String extractPeriod;
        boolean visible;
        long operationId;
    }

    /** What the app reads as AccountWithProductsResponseData. */
    static class Held {
        long id;
        String accountNumber;
        String description;
        String accountType;
        BigDecimal balance;
        String currency;
        int overdrawnLimit;
        String creationDate;
        String swift;
        String productId;
        String subProductId;
        String productDescription;
        String firstHolderName;
        Date maturityDate;
        String beginningDate;
        String interestRate;
        String accountFamily;
        boolean visible;
        int age;
        Bank.Branch branch;
        Deposit.Product termAccountProduct;
        int numberOfDays;
        BigDecimal maximumAmount;
    }

    static class Portfolio {
        List<Held> accountWithProducts = new ArrayList<>();
    }

    TermsApi(BankServer server) {
        bank = server.getBank();
        server.route("GET", "terms/interestRates", this::getInterestRates);
        server.route("GET", "terms/products", this::getProducts);
        server.route("POST", "terms/createDp", this::createDeposit);
        server.route("POST", "terms/mobdp", this::mobilizeDeposit);
        server.route("GET", "terms/portfolio", this::getDepositPortfolio);
        server.route("POST", "terms/chargedp", this::chargeDeposit);
        server.route("POST", "terms/{depositId}/notification/email", call -> sendNotification(call, "EMAIL"));
        server.route("POST", "terms/{depositId}/notification/sms", call -> sendNotification(call, "SMS"));
        server.route("GET", "terms/generateReceipt", this::getReceipt);
    }

    /** Query subProductCode: that product's rates; without it, every product's. */
    private void getInterestRates(Call call) throws IOException {
        call.session();
        String code = call.query("subProductCode");
        Rates rates = new Rates();
        for (Deposit.Product product : bank.depositProducts) {
            if (code == null || code.equals(product.subProduct.code)) {
                rates.interestRates.addAll(product.rates);
            }
        }
        if (code != null && rates.interestRates.isEmpty()) {
            throw new BankServer.Refusal(404, "product_not_found", "Produto inexistente: " + code + ".");
        }
        call.ok(rates);
    }

    private void getProducts(Call call) throws IOException {
        call.session();
        Products products = new Products();
        products.products = bank.depositProducts;
        call.ok(products);
    }

    /**
     * Body CreateDepositRequestData: originAccountId, subProductCode (or productId), amount,
     * numberOfDays (the product's minimum if absent). Debits the origin and opens the deposit.
     */
    private void createDeposit(Call call) throws IOException {
        Session session = call.session();
        Customer customer = session.customer;
        Deposit.Product product = product(call.field("subProductCode"), call.field("productId"));
        if (!product.available || !product.canBeCreated) {
            throw new BankServer.Refusal(400, "product_unavailable", "O produto " + product.name + " não está disponível.");
        }
        Account origin = current(session, call.required("originAccountId"));
        BigDecimal amount = amount(call.required("amount"));
        int days = call.field("numberOfDays") != null ? Integer.parseInt(call.field("numberOfDays")) : Integer.parseInt(product.minimumDuration);
        if (!origin.currency.equals(product.currency.code)) {
            throw new BankServer.Refusal(400, "invalid_currency", "O produto " + product.name + " é em " + product.currency.code + ".");
        }
        if (amount.compareTo(product.minimumAmount) < 0 || amount.compareTo(product.maximumAmount) > 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "O montante deve estar entre " + product.minimumAmount.toPlainString()
                    + " e " + product.maximumAmount.toPlainString() + " " + product.currency.code + ".");
        }
        if (days < Integer.parseInt(product.minimumDuration) || days > Integer.parseInt(product.maximumDuration)) {
            throw new BankServer.Refusal(400, "invalid_duration", "O prazo deve estar entre " + product.minimumDuration + " e " + product.maximumDuration + " dias.");
        }
        BigDecimal rate = product.rate(days, amount);
        if (rate == null) {
            throw new BankServer.Refusal(400, "no_interest_rate", "Não há taxa de juro para este prazo e montante.");
        }
        funds(origin, amount);
        int length = days;
        Challenge.require(call, "CREATE_DEPOSIT", answer -> created(answer, customer, origin, product, rate, length, amount));
    }

    private void created(Call answer, Customer customer, Account origin, Deposit.Product product, BigDecimal rate, int days, BigDecimal amount) throws IOException {
        funds(origin, amount);
        Account deposit = open(customer, origin, product, rate, days);
        Operation operation = Operation.record(customer, CREATE_TYPE, Operation.EXECUTED, "Constituição de " + product.name, amount, deposit.currency, true);
        String document = "DP-" + operation.id;
        origin.post(amount.negate(), "Constituição de " + product.name + " " + deposit.accountNumber, document);
        deposit.post(amount, "Constituição", document);
        parameters(operation, origin, deposit, amount);
        operation.parameters.add(new Operation.Parameter("Taxa anual", rate.toPlainString() + "%"));
        operation.parameters.add(new Operation.Parameter("Vencimento", day(deposit.maturityDate)));
        Created created = new Created();
        created.newAccount = new NewAccount();
        created.newAccount.id = deposit.id;
        created.newAccount.accountNumber = deposit.accountNumber;
        created.newAccount.description = deposit.description;
        created.newAccount.accountType = deposit.accountType;
        created.newAccount.name = deposit.name;
        created.newAccount.creationDate = text(deposit.creationDate);
        created.newAccount.iban = deposit.iban;
        created.newAccount.product = product.subProduct;
        created.newAccount.holderType = deposit.relationWithCustomer;
        created.newAccount.extractPeriod = deposit.extractPeriod;
        created.newAccount.visible = deposit.visible;
        created.operationId = operation.id;
        created.operationDate = operation.startDate;
        answer.ok(created, "Depósito " + deposit.accountNumber + " constituído: " + amount.toPlainString() + " " + deposit.currency
                + " a " + rate.toPlainString() + "% até " + day(deposit.maturityDate) + ".");
    }

    /**
     * Body MobilizeDepositRequestData: amount, originAccountId (the deposit), destinationAccountId.
     * The capital and the interest accrued on it go to the destination; before maturity the
     * product's penalty takes its share of that interest. A deposit left empty is closed.
     */
    private void mobilizeDeposit(Call call) throws IOException {
        Session session = call.session();
        Customer customer = session.customer;
        Account deposit = deposit(session, call.required("originAccountId"));
        Deposit.Product product = product(deposit);
        if (!product.canBeMobilized) {
            throw new BankServer.Refusal(400, "not_mobilizable", "O depósito " + deposit.accountNumber + " não pode ser mobilizado.");
        }
        Account destination = current(session, call.required("destinationAccountId"));
        if (!destination.currency.equals(deposit.currency)) {
            throw new BankServer.Refusal(400, "invalid_currency", "A conta de destino tem de ser em " + deposit.currency + ".");
        }
        BigDecimal amount = amount(call.required("amount"));
        BigDecimal left = deposit.balance.subtract(amount);
        if (left.signum() < 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "O depósito só tem " + deposit.balance.toPlainString() + " " + deposit.currency + ".");
        }
        if (left.signum() > 0 && left.compareTo(product.minimumAmount) < 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "O capital que fica não pode ser inferior a " + product.minimumAmount.toPlainString() + " " + deposit.currency + ".");
        }
        Challenge.require(call, "MOBILIZE_DEPOSIT", answer -> mobilized(answer, customer, deposit, destination, product, amount));
    }

    private void mobilized(Call answer, Customer customer, Account deposit, Account destination, Deposit.Product product, BigDecimal amount) throws IOException {
        if (deposit.balance.compareTo(amount) < 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "O depósito só tem " + deposit.balance.toPlainString() + " " + deposit.currency + ".");
        }
        Date now = new Date();
        BigDecimal interest = Deposit.interest(amount, deposit.interestRate, Deposit.days(deposit.beginningDate, now));
        Mobilized mobilized = new Mobilized();
        mobilized.penaltyDays = now.before(deposit.maturityDate) ? (int) Deposit.days(now, deposit.maturityDate) : 0;
        mobilized.penaltyRate = now.before(deposit.maturityDate) ? product.penaltyRate : BigDecimal.ZERO;
        mobilized.netInterestAmount = interest.subtract(interest.multiply(mobilized.penaltyRate).divide(BigDecimal.valueOf(100), 2, RoundingMode.UP));
        Operation operation = Operation.record(customer, MOBILIZE_TYPE, Operation.EXECUTED, "Mobilização de " + product.name, amount, deposit.currency, true);
        String document = "DP-" + operation.id;
        deposit.post(amount.negate(), "Mobilização", document);
        destination.post(amount, "Mobilização do depósito " + deposit.accountNumber, document);
        if (mobilized.netInterestAmount.signum() > 0) {
            destination.post(mobilized.netInterestAmount, "Juros do depósito " + deposit.accountNumber, document);
        }
        if (deposit.balance.signum() == 0) {
            customer.accounts.remove(deposit);
        }
        parameters(operation, deposit, destination, amount);
        operation.parameters.add(new Operation.Parameter("Juros líquidos", mobilized.netInterestAmount.toPlainString() + " " + deposit.currency));
        mobilized.account = deposit;
        mobilized.operationId = operation.id;
        answer.ok(mobilized, "Mobilizados " + amount.toPlainString() + " " + deposit.currency + " do depósito " + deposit.accountNumber + ".");
    }

    /** Query allowsMobilization, allowsIncrease ("true" keeps only the deposits whose product allows it). */
    private void getDepositPortfolio(Call call) throws IOException {
        Session session = call.session();
        boolean mobilizable = "true".equals(call.query("allowsMobilization"));
        boolean increasable = "true".equals(call.query("allowsIncrease"));
        Portfolio portfolio = new Portfolio();
        Date now = new Date();
        for (Account account : session.customer.accounts(session.groupId)) {
            if (account.deposit == null) {
                continue;
            }
            Deposit.Product product = product(account);
            if ((mobilizable && !product.canBeMobilized) || (increasable && !product.canBeIncreased)) {
                continue;
            }
            Held held = new Held();
            held.id = account.id;
            held.accountNumber = account.accountNumber;
            held.description = account.description;
            held.accountType = account.accountType;
            held.balance = account.balance;
            held.currency = account.currency;
            held.creationDate = text(account.creationDate);
            held.swift = account.swift;
            held.productId = product.product.code;
            held.subProductId = product.subProduct.code;
            held.productDescription = product.name;
            held.firstHolderName = account.firstHolderName;
            held.maturityDate = account.maturityDate;
            held.beginningDate = text(account.beginningDate);
            held.interestRate = account.interestRate.toPlainString();
            held.accountFamily = account.accountFamily;
            held.visible = account.visible;
            held.age = (int) Deposit.days(account.beginningDate, now);
            held.branch = account.branch;
            held.termAccountProduct = product;
            held.numberOfDays = account.numberOfDays;
            held.maximumAmount = product.maximumAmount;
            portfolio.accountWithProducts.add(held);
        }
        call.ok(portfolio);
    }

    /** Body ChargeDepositRequestData: originAccountId, destinationAccountId (the deposit), amount. */
    private void chargeDeposit(Call call) throws IOException {
        Session session = call.session();
        Customer customer = session.customer;
        Account deposit = deposit(session, call.required("destinationAccountId"));
        Deposit.Product product = product(deposit);
        if (!product.canBeIncreased) {
            throw new BankServer.Refusal(400, "not_increasable", "O depósito " + deposit.accountNumber + " não pode ser reforçado.");
        }
        Account origin = current(session, call.required("originAccountId"));
        if (!origin.currency.equals(deposit.currency)) {
            throw new BankServer.Refusal(400, "invalid_currency", "A conta de origem tem de ser em " + deposit.currency + ".");
        }
        BigDecimal amount = amount(call.required("amount"));
        if (deposit.balance.add(amount).compareTo(product.maximumAmount) > 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "O depósito não pode passar de " + product.maximumAmount.toPlainString() + " " + deposit.currency + ".");
        }
        funds(origin, amount);
        Challenge.require(call, "CHARGE_DEPOSIT", answer -> reinforced(answer, customer, origin, deposit, product, amount));
    }

    private void reinforced(Call answer, Customer customer, Account origin, Account deposit, Deposit.Product product, BigDecimal amount) throws IOException {
        funds(origin, amount);
        Operation operation = Operation.record(customer, CHARGE_TYPE, Operation.EXECUTED, "Reforço de " + product.name, amount, deposit.currency, true);
        String document = "DP-" + operation.id;
        origin.post(amount.negate(), "Reforço do depósito " + deposit.accountNumber, document);
        deposit.post(amount, "Reforço", document);
        parameters(operation, origin, deposit, amount);
        Reinforced reinforced = new Reinforced();
        reinforced.id = deposit.id;
        reinforced.accountNumber = deposit.accountNumber;
        reinforced.accountType = deposit.accountType;
        reinforced.nib = deposit.nib;
        reinforced.iban = deposit.iban;
        reinforced.holderType = deposit.relationWithCustomer;
        reinforced.extractPeriod = deposit.extractPeriod;
        reinforced.visible = deposit.visible;
        reinforced.operationId = operation.id;
        answer.ok(reinforced, "Depósito " + deposit.accountNumber + " reforçado com " + amount.toPlainString() + " " + deposit.currency + ".");
    }

    /** Body SendEmailRequestData (email) or SendSmsRequestData (phoneNumber); the deposit's terms are sent. */
    private void sendNotification(Call call, String channel) throws IOException {
        Session session = call.session();
        Account deposit = deposit(session, call.param("depositId"));
        String text = deposit.name + " " + deposit.accountNumber + ": capital " + deposit.balance.toPlainString() + " " + deposit.currency
                + ", taxa anual " + deposit.interestRate.toPlainString() + "%, de " + day(deposit.beginningDate) + " a " + day(deposit.maturityDate) + ".";
        call.ok(null, Notice.send(call, session.customer, channel, "Depósito a prazo " + deposit.accountNumber, text));
    }

    /** Query operationId: the receipt (PDF) of a deposit operation. */
    private void getReceipt(Call call) throws IOException {
        Customer customer = call.session().customer;
        String id = call.query("operationId");
        for (Operation operation : customer.operations) {
            if (String.valueOf(operation.id).equals(id)
                    && (operation.typeId == CREATE_TYPE || operation.typeId == CHARGE_TYPE || operation.typeId == MOBILIZE_TYPE)) {
                Pdf pdf = new Pdf().line("Comprovativo - " + operation.description).line("")
                        .line("Operação n.º " + operation.id + " de " + text(operation.startDate))
                        .line("Montante: " + operation.amount.toPlainString() + " " + operation.currency);
                for (Operation.Parameter parameter : operation.parameters) {
                    pdf.line(parameter.parameterName + ": " + parameter.value);
                }
                call.ok("application/pdf", pdf.bytes());
                return;
            }
        }
        throw new BankServer.Refusal(404, "operation_not_found", "Operação inexistente.");
    }

    private Deposit.Product product(String subProductCode, String productId) {
        for (Deposit.Product product : bank.depositProducts) {
            if (product.subProduct.code.equals(subProductCode) || String.valueOf(product.id).equals(productId)) {
                return product;
            }
        }
        throw new BankServer.Refusal(400, "product_not_found", "Produto de depósito inexistente.");
    }

    private Deposit.Product product(Account deposit) {
        return product(null, String.valueOf(deposit.deposit.productId));
    }

    /** An account of the session's group that is not a deposit. */
    private static Account current(Session session, String id) {
        Account account = PaymentsApi.account(session, Long.parseLong(id));
        if (account == null || account.deposit != null) {
            throw new BankServer.Refusal(400, "invalid_account", "Conta inexistente.");
        }
        return account;
    }

    /** A deposit of the session's group. */
    private static Account deposit(Session session, String id) {
        Account account = id == null ? null : PaymentsApi.account(session, Long.parseLong(id));
        if (account == null || account.deposit == null) {
            throw new BankServer.Refusal(404, "deposit_not_found", "Depósito inexistente.");
        }
        return account;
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

    private static void funds(Account origin, BigDecimal amount) {
        if (origin.balance.compareTo(amount) < 0) {
            throw new BankServer.Refusal(400, "insufficient_balance", "Saldo insuficiente na conta " + origin.accountNumber + ".");
        }
    }

    /** The id for an account about to be opened. */
    static long nextAccountId(Bank bank) {
        long id = 0;
        for (Customer other : bank.customers) {
            for (Account account : other.accounts) {
                id = Math.max(id, account.id);
            }
        }
        return id + 1;
    }

    /** A new deposit account beside the origin (same group, branch and holder). */
    private Account open(Customer customer, Account origin, Deposit.Product product, BigDecimal rate, int days) {
        Account deposit = new Account();
        deposit.id = nextAccountId(bank);
        deposit.accountNumber = String.format("9%010d", deposit.id);
        deposit.nib = "00990000" + deposit.accountNumber + "00";
        deposit.iban = "MZ59" + deposit.nib;
        deposit.swift = origin.swift;
        deposit.description = product.shortDescription;
        deposit.name = product.name;
        deposit.accountType = TERM;
        deposit.accountFamily = "DP";
        deposit.currency = product.currency.code;
        deposit.balance = BigDecimal.ZERO;
        deposit.isDefault = false;
        deposit.creationDate = new Date();
        deposit.firstHolderName = origin.firstHolderName;
        deposit.relationWithCustomer = origin.relationWithCustomer;
        deposit.product = new Account.Product();
        deposit.product.description = product.name;
        deposit.branch = origin.branch;
        deposit.branchId = origin.branchId;
        deposit.group = origin.group;
        deposit.beginningDate = deposit.creationDate;
        Calendar maturity = Calendar.getInstance();
        maturity.setTime(deposit.beginningDate);
        maturity.add(Calendar.DAY_OF_MONTH, days);
        deposit.maturityDate = maturity.getTime();
        deposit.numberOfDays = days;
        deposit.interestRate = rate;
        deposit.deposit = new Deposit();
        deposit.deposit.productId = product.id;
        deposit.deposit.returnAccountId = origin.id;
        customer.accounts.add(deposit);
        return deposit;
    }

    private static void parameters(Operation operation, Account from, Account to, BigDecimal amount) {
        operation.parameters.add(new Operation.Parameter("Conta de origem", from.accountNumber));
        operation.parameters.add(new Operation.Parameter("Conta de destino", to.accountNumber));
        operation.parameters.add(new Operation.Parameter("Montante", amount.toPlainString() + " " + to.currency));
    }

    private static String text(Date date) {
        return new SimpleDateFormat(BankServer.DATE_FORMAT).format(date);
    }

    private static String day(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy").format(date);
    }
}
