/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/accounts, as
 * AccountWebRequests calls it: the accounts of the session's group, their rename, balances,
 * movements (cursor paging) and generic details. Credit accounts (those with a loan) are the
 * "liabilities"; the others are the "assets".
 */
package bankserver;

import com.google.gson.annotations.SerializedName;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class AccountsApi {

    static final int MOVEMENTS_PAGE = 20;
    /** The app's format for the dates it sends in a query (DateRangeFilterFragment, OperationFilterFragment). */
    static final String QUERY_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private final Bank bank;

    /** What the app reads as ListAccountsResponseData. */
    static class AccountList {
        List<Account.Type> bankAccountTypeView;
        List<Account> bankAccountView;
    }

    /** What the app reads as BalancesResponseData. */
    static class Balance {
        Long id;
        String accountNumber;
        String description;
        String type;
        String currency;
        BigDecimal balance;
        BigDecimal availableBalance;
        BigDecimal authorizedBalance;
        BigDecimal captiveDebt;
        @SerializedName("default")
        boolean isDefault;
    }

    /** What the app reads as ListBalancesResponseData. */
    static class BalanceList {
        List<Balance> balanceViews = new ArrayList<>();
        List<Account.Type> bankAccountTypeView;
    }

    /** What the app reads as ListMovementsResponseData; the positions name the page's last movement. */
    static class MovementsPage {
        String accountId;
        Date beginDate;
        Date endDate;
        String releaseDatePosition;
        String orderNumberPosition;
        List<Account.Movement> movements;
        Boolean hasMore;
    }

    AccountsApi(BankServer server) {
        bank = server.getBank();
        server.route("GET", "accounts", this::getAccountList);
        server.route("GET", "accounts/balances", this::getBalances);
        server.route("PUT", "accounts/{id}", this::updateAccount);
        server.route("GET", "accounts/{id}/generic", this::getAccountGenericDetails);
        server.route("GET", "accounts/{id}/movements", this::getAccountMovements);
        server.route("GET", "accounts/{id}/movements/{movementId}/generic", this::getMovementGenericDetails);
    }

    /** Query AccountsQueryStringArgs: filter (assets or liabilities), showAll ("true" adds the hidden accounts). */
    private void getAccountList(Call call) throws IOException {
        AccountList list = new AccountList();
        list.bankAccountView = accounts(call);
        list.bankAccountTypeView = types(list.bankAccountView);
        call.ok(list);
    }

    /** Query BalancesQueryStringArgs: filter, as for the list. Available is the balance less what is held; authorised adds the overdraft. */
    private void getBalances(Call call) throws IOException {
        BalanceList list = new BalanceList();
        List<Account> accounts = accounts(call);
        for (Account account : accounts) {
            Balance balance = new Balance();
            balance.id = account.id;
            balance.accountNumber = account.accountNumber;
            balance.description = account.description;
            balance.type = account.accountType;
            balance.currency = account.currency;
            balance.balance = account.balance;
            balance.captiveDebt = zeroIfNull(account.captiveDebt);
            balance.availableBalance = account.balance.subtract(balance.captiveDebt);
            balance.authorizedBalance = balance.availableBalance.add(zeroIfNull(account.overdrawnLimit));
            balance.isDefault = Boolean.TRUE.equals(account.isDefault);
            list.balanceViews.add(balance);
        }
        list.bankAccountTypeView = types(accounts);
        call.ok(list);
    }

    /** Body UpdateAccountRequestData: description, the name the customer gives the account. */
    private void updateAccount(Call call) throws IOException {
        Account account = account(call);
        String description = call.required("description").trim();
        if (description.isEmpty()) {
            throw new BankServer.Refusal(400, "invalid_description", "Indique um nome para a conta.");
        }
        account.description = description;
        call.ok(account);
    }

    /** The account's data; a credit account adds its loan (as CreditAccountsFragment pages them). */
    private void getAccountGenericDetails(Call call) throws IOException {
        Account account = account(call);
        Lines lines = new Lines().group("Conta")
                .text("Número de conta", account.accountNumber)
                .text("Descrição", account.description)
                .text("Produto", account.product == null ? null : account.product.description)
                .text("Titular", account.firstHolderName)
                .text("Moeda", account.currency)
                .date("Data de abertura", account.creationDate)
                .text("Balcão", account.branch == null ? null : account.branch.name)
                .amount("Saldo", account.balance, account.currency);
        Loan loan = account.loan;
        if (loan != null) {
            BigDecimal debt = account.balance.negate();
            List<Loan.Instalment> plan = loan.plan(account.creationDate, debt);
            Loan.Instalment next = null;
            int paid = 0;
            for (Loan.Instalment instalment : plan) {
                if (instalment.paid) {
                    paid++;
                } else if (next == null) {
                    next = instalment;
                }
            }
            lines.group("Crédito")
                    .amount("Montante contratado", loan.principal, account.currency)
                    .amount("Capital em dívida", debt, account.currency)
                    .decimal("Taxa de juro anual (%)", loan.annualRate)
                    .number("Número de prestações", loan.instalments)
                    .number("Prestações pagas", paid)
                    .amount("Valor da prestação", plan.get(0).rent, account.currency)
                    .date("Próxima prestação", next == null ? null : next.dueDate)
                    .date("Data de vencimento", loan.dueDate(loan.instalments));
        }
        call.ok(lines);
    }

    /**
     * Query MovementQueryStringArgs: beginDate, endDate, minValue, maxValue (on the amount without
     * sign), movementTransferType (0 all, 1 debits, 2 credits), pageSize, and the cursor
     * orderNumberPosition/releaseDatePosition of the last movement already shown.
     */
    private void getAccountMovements(Call call) throws IOException {
        Account account = account(call);
        Date begin = date(call.query("beginDate"));
        Date end = date(call.query("endDate"));
        if (begin != null && end != null && begin.after(end)) {
            throw new BankServer.Refusal(400, "invalid_date_range", "A data de início é posterior à data de fim.");
        }
        BigDecimal min = amount(call.query("minValue"));
        BigDecimal max = amount(call.query("maxValue"));
        if (min != null && max != null && min.compareTo(max) > 0) {
            throw new BankServer.Refusal(400, "invalid_amount_range", "O montante mínimo é superior ao montante máximo.");
        }
        String type = call.query("movementTransferType");
        List<Account.Movement> found = new ArrayList<>();
        for (Account.Movement movement : account.movements) {
            BigDecimal size = movement.amount.abs();
            if ((begin == null || !movement.date.before(begin)) && (end == null || !movement.date.after(end))
                    && (min == null || size.compareTo(min) >= 0) && (max == null || size.compareTo(max) <= 0)
                    && (!"1".equals(type) || movement.amount.signum() < 0) && (!"2".equals(type) || movement.amount.signum() > 0)) {
                found.add(movement);
            }
        }
        int from = 0;
        String position = call.query("orderNumberPosition");
        if (position != null) {
            while (from < found.size() && !found.get(from).id.equals(position)) {
                from++;
            }
            if (from == found.size()) {
                throw new BankServer.Refusal(400, "invalid_position", "Posição de paginação inválida.");
            }
            from++;
        }
        String pageSize = call.query("pageSize");
        int to = Math.min(found.size(), from + (pageSize == null ? MOVEMENTS_PAGE : Integer.parseInt(pageSize)));
        MovementsPage page = new MovementsPage();
        page.accountId = String.valueOf(account.id);
        page.beginDate = begin;
        page.endDate = end;
        page.movements = found.subList(from, to);
        page.hasMore = to < found.size();
        if (to > from) {
            Account.Movement last = found.get(to - 1);
            page.orderNumberPosition = last.id;
            page.releaseDatePosition = new SimpleDateFormat(BankServer.DATE_FORMAT).format(last.date);
        }
        call.ok(page);
    }

    /** One movement's details; the query's positions (MovementDetailRequestData) are not needed to find it. */
    private void getMovementGenericDetails(Call call) throws IOException {
        Account account = account(call);
        String id = call.param("movementId");
        for (Account.Movement movement : account.movements) {
            if (movement.id.equals(id)) {
                call.ok(new Lines().group("Movimento")
                        .text("Descrição", movement.description)
                        .date("Data do movimento", movement.date)
                        .date("Data valor", movement.transactionDate)
                        .text("Tipo", movement.amount.signum() < 0 ? "Débito" : "Crédito")
                        .amount("Montante", movement.amount, movement.currency)
                        .amount("Saldo após o movimento", movement.balance, movement.balanceCurrency)
                        .text("Número do documento", movement.documentNumber)
                        .text("Conta", account.accountNumber));
                return;
            }
        }
        throw new BankServer.Refusal(404, "movement_not_found", "Movimento inexistente.");
    }

    /** The session group's accounts, cut by the filter and showAll query parameters. */
    private static List<Account> accounts(Call call) {
        Session session = call.session();
        String filter = call.query("filter");
        boolean showAll = "true".equals(call.query("showAll"));
        List<Account> list = new ArrayList<>();
        for (Account account : session.customer.accounts(session.groupId)) {
            if ((showAll || account.visible) && (filter == null
                    || filter.equals("assets") && account.loan == null || filter.equals("liabilities") && account.loan != null)) {
                list.add(account);
            }
        }
        return list;
    }

    /** The types of the accounts listed, in the bank's order. */
    private List<Account.Type> types(List<Account> accounts) {
        List<Account.Type> types = new ArrayList<>();
        for (Account.Type type : bank.accountTypes) {
            for (Account account : accounts) {
                if (type.id.equals(account.accountType)) {
                    types.add(type);
                    break;
                }
            }
        }
        return types;
    }

    /** The account named by {id}, one of the session group's. */
    static Account account(Call call) {
        Session session = call.session();
        for (Account account : session.customer.accounts(session.groupId)) {
            if (String.valueOf(account.id).equals(call.param("id"))) {
                return account;
            }
        }
        throw new BankServer.Refusal(404, "account_not_found", "Conta inexistente.");
    }

    /** A date the app sent in a query, or null. */
    static Date date(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(QUERY_DATE_FORMAT).parse(text);
        } catch (ParseException e) {
            throw new BankServer.Refusal(400, "invalid_date", "Data inválida: " + text);
        }
    }

    /** An amount the app sent in a query, or null. */
    static BigDecimal amount(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new BankServer.Refusal(400, "invalid_amount", "Montante inválido: " + text);
        }
    }

    private static BigDecimal zeroIfNull(BigDecimal amount) {
        return amount == null ? BigDecimal.ZERO : amount;
    }
}
