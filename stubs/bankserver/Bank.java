/*
 * Part of the stand-in for the bank's server (see BankServer): the bank's state, loaded from the
 * data file, with the sessions and remember-me tokens it issues. Plain fields keep the keys the app
 * reads; transient fields are the bank's own (read from the file, never sent).
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Bank {

    /** Idle seconds before a session expires. */
    int sessionSeconds = 300;
    /** Wrong passwords in a row before a login is blocked. */
    int maxPasswordTries = 3;
    /** Transfers to others above this amount (in the base currency) ask for a challenge. */
    BigDecimal challengeAmount;
    String baseCurrency;
    List<Branch> branches = new ArrayList<>();
    List<ExchangeRate> exchangeRates = new ArrayList<>();
    String baseCurrencyDescription;
    Date exchangeRatesDate;
    /** Banknotes are bought and sold this fraction wider than the currency rates. */
    BigDecimal banknoteMargin;
    BigDecimal exchangeCommissionRate;
    BigDecimal exchangeMinimumCommission;
    List<PaymentOperator> paymentOperators = new ArrayList<>();
    List<Account.Type> accountTypes = new ArrayList<>();
    List<Operation.Channel> channels = new ArrayList<>();
    List<Operation.Type> operationTypes = new ArrayList<>();
    List<Operation.State> operationStates = new ArrayList<>();
    List<PaymentStatus> paymentStatuses = new ArrayList<>();
    List<CheckType> checkTypes = new ArrayList<>();
    List<Deposit.Product> depositProducts = new ArrayList<>();
    List<KambaApi.Reason> kambaReasons = new ArrayList<>();
    CreateCustomerApi.Template newCustomer;
    /** The EMIS and MinFin operators (AoPaymentsApi), kept out of the payment menu. */
    List<PaymentOperator> aoPaymentOperators = new ArrayList<>();
    List<AoPaymentsApi.EmisEntity> emisEntities = new ArrayList<>();
    List<AoPaymentsApi.Dli> minfinDlis = new ArrayList<>();
    long minfinOperatorId;
    List<MoreTransfersApi.Category> transferCategories = new ArrayList<>();
    List<MoreTransfersApi.Narrative> transferNarratives = new ArrayList<>();
    /** The price of a checkbook issued (MoreOperationsApi) and the tax on it. */
    BigDecimal checkbookPrice;
    BigDecimal checkbookTaxRate;
    List<MoreOperationsApi.MobileOperator> mobileOperators = new ArrayList<>();
    /** The versions published of each app, by package name (HockeyApi). */
    Map<String, List<AppVersion>> appVersions = new HashMap<>();
    /** Operations of company accounts waiting for their signers. */
    List<SignedOperation> signedOperations = new ArrayList<>();
    /** The whole menu; each customer sees the entries its own list names. */
    List<MenuItem> menu = new ArrayList<>();
    List<Customer> customers = new ArrayList<>();

    private final transient Map<String, Session> sessions = new HashMap<>();
    private final transient Map<String, RememberMe> rememberMeTokens = new HashMap<>();
    /** Sign-ups by process id (CreateCustomerApi). */
    final transient Map<String, Creation> creations = new HashMap<>();
    private transient long lastSessionId;

    public static class Branch {
        Long id;
        String name;
        String shortName;
        String address;
        String postalCode;
        String primaryPhoneNumber;
        String faxNumber;
        String schedule;
        String managerName;
        String managerEmail;
        String managerPhoneNumber;
        /** Where it stands, for the agencies search (MoreOperationsApi). */
        transient String city;
        transient String province;
        transient Double latitude;
        transient Double longitude;
    }

    /** A published version of the app, what HockeyKit reads as AppVersionEntity. */
    public static class AppVersion {
        String title;
        int version;
        String shortversion;
        String notes;
        int appsize;
        int timestamp;

        public AppVersion(String title, int version, String shortversion, String notes, int appsize, int timestamp) {
            this.title = title;
            this.version = version;
            this.shortversion = shortversion;
            this.notes = notes;
            this.appsize = appsize;
            this.timestamp = timestamp;
        }

        public int getVersion() {
            return version;
        }
    }

    /** Units of the base currency bought and sold for one unit of the currency. */
    public static class ExchangeRate {
        String currency;
        BigDecimal buyValue;
        BigDecimal sellValue;
    }

    public static class PaymentOperator {
        long id;
        String name;
        String description;
        String flow;
        String entity;
        String imageURL;
        /** A group's operators; null on an operator (a leaf). */
        List<PaymentOperator> children;
        Payment.OperatorData data;
        transient List<Payment.Reference> references = new ArrayList<>();
        transient List<Payment.BusinessUnit> businessUnits = new ArrayList<>();
        transient List<Payment.Voucher> vouchers = new ArrayList<>();
        transient List<Payment.JueReference> jueReferences = new ArrayList<>();
        transient List<Payment.InssReference> inssReferences = new ArrayList<>();
    }

    /** What the app reads as PaymentStatusResponseData; value -1 stands for any status. */
    public static class PaymentStatus {
        String paymentStatus;
        int paymentStatusValue;
        String paymentStatusDescription;
    }

    /** What the app reads as CheckTypeResponseData. */
    public static class CheckType {
        String checkType;
        String checkTypeDescription;
        Integer quantityBatch;
        String currency;
        String reducedDescription;
        Integer expiryMonths;
    }

    public static class MenuItem {
        int id;
        String name;
        String label;
        String link;
        boolean terminal;
        List<MenuItem> children = new ArrayList<>();
        /** The name in other languages, by language code (the menu answers in the call's languageCode). */
        transient Map<String, String> names = new HashMap<>();
    }

    static class RememberMe {
        final Customer customer;
        int failedTries;

        RememberMe(Customer customer) {
            this.customer = customer;
        }
    }

    static Bank load(Path dataFile) throws IOException {
        Gson gson = new GsonBuilder().setDateFormat(BankServer.DATE_FORMAT)
                .excludeFieldsWithModifiers(Modifier.STATIC).create();
        Bank bank;
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            bank = gson.fromJson(reader, Bank.class);
        }
        for (Customer customer : bank.customers) {
            for (Account account : customer.accounts) {
                account.settle(bank.branch(account.branchId));
            }
        }
        return bank;
    }

    public synchronized Customer getCustomer(String username) {
        for (Customer customer : customers) {
            if (customer.username.equals(username)) {
                return customer;
            }
        }
        return null;
    }

    /** The versions published of an app (a live list: a test may change it), or null. */
    public synchronized List<AppVersion> getAppVersions(String packageName) {
        return appVersions.get(packageName);
    }

    /** A sign-up by its process id, as it stands. */
    public synchronized Creation getCreation(String processId) {
        return creations.get(processId);
    }

    /** A pending, executed or cancelled operation of a company account by its id, or null. */
    public synchronized SignedOperation getSignedOperation(long id) {
        for (SignedOperation operation : signedOperations) {
            if (operation.id == id) {
                return operation;
            }
        }
        return null;
    }

    /** The session named by the token, as it stands (no check, no refresh). */
    public synchronized Session getSession(String token) {
        return sessions.get(token);
    }

    /** The customer a remember-me token still names, or null once it is forgotten. */
    public synchronized Customer getRememberedCustomer(String token) {
        RememberMe rememberMe = token == null ? null : rememberMeTokens.get(token);
        return rememberMe == null ? null : rememberMe.customer;
    }

    Branch branch(Long id) {
        for (Branch branch : branches) {
            if (branch.id.equals(id)) {
                return branch;
            }
        }
        return null;
    }

    Session openSession(Customer customer) {
        Session session = new Session(++lastSessionId, UUID.randomUUID().toString(), customer, sessionSeconds);
        sessions.put(session.token, session);
        return session;
    }

    /** Checks the token and refreshes the session it names. */
    Session session(String token) {
        Session session = token == null ? null : sessions.get(token);
        if (session == null) {
            throw new BankServer.Refusal(401, "token_not_found", "Sessão inexistente. Inicie a sessão de novo.");
        }
        Date now = new Date();
        if (session.isExpired(now)) {
            throw new BankServer.Refusal(401, "expired_token", "A sua sessão expirou. Inicie a sessão de novo.");
        }
        session.touch(now);
        return session;
    }

    void closeSession(Session session) {
        sessions.remove(session.token);
        session.close();
    }

    String issueRememberMe(Customer customer) {
        String token = UUID.randomUUID().toString();
        rememberMeTokens.put(token, new RememberMe(customer));
        return token;
    }

    RememberMe rememberMe(String token) {
        RememberMe rememberMe = token == null ? null : rememberMeTokens.get(token);
        if (rememberMe == null) {
            throw new BankServer.Refusal(400, "invalid_remember_me_token", "Este dispositivo já não está associado. Inicie a sessão com o utilizador e a palavra-passe.");
        }
        return rememberMe;
    }

    void forgetRememberMe(String token) {
        rememberMeTokens.remove(token);
    }

    /** Converts at the middle of the buy and sell values, to two decimals. */
    BigDecimal convert(BigDecimal amount, String from, String to) {
        return amount.multiply(rate(from)).divide(rate(to), 2, RoundingMode.HALF_UP);
    }

    private BigDecimal rate(String currency) {
        if (currency.equals(baseCurrency)) {
            return BigDecimal.ONE;
        }
        for (ExchangeRate rate : exchangeRates) {
            if (rate.currency.equals(currency)) {
                return rate.buyValue.add(rate.sellValue).divide(BigDecimal.valueOf(2));
            }
        }
        throw new IllegalStateException("No exchange rate for " + currency);
    }
}
