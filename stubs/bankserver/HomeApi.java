/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/home, as HomeWebRequests calls
 * it. The integrated position is worked out here from the accounts of the session's group.
 */
package bankserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class HomeApi {

    static final int HOME_MOVEMENTS = 5;

    private final Bank bank;

    static class Money {
        BigDecimal amount;
        String currency;

        Money(BigDecimal amount, String currency) {
            this.amount = amount;
            this.currency = currency;
        }
    }

    /** What the app reads as IntegratedPositionAccountResponseData. */
    static class PositionAccount {
        String name;
        String accountNumber;
        String accountType;
        String description;
        Money original;
        Money converted;
    }

    /** What the app reads as IntegratedPositionResponseData. */
    static class Position {
        String currency;
        Money totalAssets;
        Money totalAssetsCurrentAccounts;
        Money totalDebt;
        List<PositionAccount> accountsAssets = new ArrayList<>();
        List<PositionAccount> accountsDebt = new ArrayList<>();
    }

    /** What the app reads as ListMovementsResponseData. */
    static class MovementsPage {
        String accountId;
        List<Account.Movement> movements;
        Boolean hasMore;
    }

    /** What the app reads as AlertResponseData. */
    static class AlertView {
        List<Customer.Alert> alerts;
    }

    /** What the app reads as HomeResponseData. */
    static class Home {
        List<Position> integratedPositionViews = new ArrayList<>();
        MovementsPage movementsPageView;
        AlertView alertView;
    }

    HomeApi(BankServer server) {
        bank = server.getBank();
        server.route("GET", "home", this::getHome);
        server.route("GET", "accounts/integratedPosition", this::getIntegratedPosition);
    }

    /** The position of the session's group in the base currency (AccountWebRequests.getIntegratedPosition). */
    private void getIntegratedPosition(Call call) throws IOException {
        Session session = call.session();
        call.ok(position(bank, session.customer.accounts(session.groupId), bank.baseCurrency));
    }

    /** The position in the base currency and in each account currency, the default account's last movements, the alerts. */
    private void getHome(Call call) throws IOException {
        Session session = call.session();
        Customer customer = session.customer;
        List<Account> accounts = customer.accounts(session.groupId);
        Home home = new Home();
        List<String> currencies = new ArrayList<>();
        currencies.add(bank.baseCurrency);
        for (Account account : accounts) {
            if (!currencies.contains(account.currency)) {
                currencies.add(account.currency);
            }
        }
        for (String currency : currencies) {
            home.integratedPositionViews.add(position(bank, accounts, currency));
        }
        home.movementsPageView = new MovementsPage();
        Account account = customer.defaultAccount(session.groupId);
        List<Account.Movement> movements = account == null ? new ArrayList<>() : account.movements;
        home.movementsPageView.accountId = account == null ? null : String.valueOf(account.id);
        home.movementsPageView.movements = movements.subList(0, Math.min(HOME_MOVEMENTS, movements.size()));
        home.movementsPageView.hasMore = movements.size() > HOME_MOVEMENTS;
        home.alertView = new AlertView();
        home.alertView.alerts = customer.alerts;
        call.ok(home);
    }

    /** Accounts with a negative balance are debt, kept negative (the app turns them round to show them). */
    static Position position(Bank bank, List<Account> accounts, String currency) {
        Position position = new Position();
        position.currency = currency;
        BigDecimal assets = BigDecimal.ZERO;
        BigDecimal currentAssets = BigDecimal.ZERO;
        BigDecimal debt = BigDecimal.ZERO;
        for (Account account : accounts) {
            PositionAccount line = new PositionAccount();
            line.name = account.name;
            line.accountNumber = account.accountNumber;
            line.accountType = account.accountType;
            line.description = account.description;
            BigDecimal amount = account.balance;
            line.original = new Money(amount, account.currency);
            line.converted = new Money(bank.convert(amount, account.currency, currency), currency);
            if (account.balance.signum() < 0) {
                position.accountsDebt.add(line);
                debt = debt.add(line.converted.amount);
            } else {
                position.accountsAssets.add(line);
                assets = assets.add(line.converted.amount);
                if ("DO".equals(account.accountType)) {
                    currentAssets = currentAssets.add(line.converted.amount);
                }
            }
        }
        position.totalAssets = new Money(assets, currency);
        position.totalAssetsCurrentAccounts = new Money(currentAssets, currency);
        position.totalDebt = new Money(debt, currency);
        return position;
    }
}
