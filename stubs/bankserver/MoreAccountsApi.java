/*
 * Part of the stand-in for the bank's server (see BankServer): the calls of AccountWebRequests that
 * no screen makes, beside AccountsApi and on its accounts: one account, its statement and a
 * movement's receipt (PDF), its identification sent by e-mail or SMS, which accounts the lists
 * show, and the 24/7 offline service (the accounts usable while the bank is offline, each up to
 * its limit).
 */
package bankserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers account routes on the BankServer; each handler finds accounts through the session's
 * customer and group. The extract and the receipt answer PDF bytes built line by line with Pdf.
 * The extract keeps movements within the dates and amount bounds, taking the bounds on the
 * absolute amount, and keeps only debits for type "1" or only credits for type "2". It stops after
 * pageSize matches, taken in list order. The visibility and offline updates check every key of the
 * body map before changing anything, so one bad entry leaves all settings as they were; both then
 * answer with every account of the group.
 */
class MoreAccountsApi {

    /** An account's 24/7 offline setting. */
    static class Offline {
        boolean availableOffline;
        BigDecimal offlinePlafond = BigDecimal.ZERO;
    }

    /** What the app reads as OfflineBankAccountResponseData. */
    static class OfflineAccount {
        long id;
        String accountNumber;
        String description;
        String currency;
        BigDecimal balance;
        boolean availableOffline;
        BigDecimal offlinePlafond;
    }

    /** What the app reads as OfflineListResponseData. */
    static class OfflineList {
        boolean offlineServiceEnabled;
        List<OfflineAccount> bankAccounts = new ArrayList<>();
    }

    /** What the app reads as UpdateVisibilityResponseData. */
    static class Visibility {
        Map<String, Boolean> accountVisibility = new LinkedHashMap<>();
    }

    MoreAccountsApi(BankServer server) {
        server.route("GET", "accounts/{id}", this::getAccountById);
        server.route("GET", "accounts/{id}/extract", this::getAccountExtract);
        server.route("POST", "accounts/{id}/sendinfo/email", call -> sendInfo(call, "EMAIL"));
        server.route("POST", "accounts/{id}/sendinfo/sms", call -> sendInfo(call, "SMS"));
        server.route("PUT", "accounts/visible", this::updateVisibility);
        server.route("GET", "accounts/{id}/movements/{movementId}/receipt", this::getMovementsReceipt);
        server.route("GET", "accounts/offline", this::getTwentyFourSevenOfflineList);
        server.route("POST", "accounts/offline", this::updateTwentyFourSevenStatus);
    }

    private void getAccountById(Call call) throws IOException {
        call.ok(AccountsApi.account(call));
    }

    /**
     * Query pageSize (the newest movements to show, all if absent) and MovementQueryStringArgs:
     * beginDate, endDate, minValue, maxValue, movementTransferType, as the movements list filters.
     */
    private void getAccountExtract(Call call) throws IOException {
        Account account = AccountsApi.account(call);
        Date begin = AccountsApi.date(call.query("beginDate"));
        Date end = AccountsApi.date(call.query("endDate"));
        BigDecimal min = AccountsApi.amount(call.query("minValue"));
        BigDecimal max = AccountsApi.amount(call.query("maxValue"));
        String type = call.query("movementTransferType");
        String pageSize = call.query("pageSize");
        int limit = pageSize == null || pageSize.equals("null") ? Integer.MAX_VALUE : Integer.parseInt(pageSize);
        Pdf pdf = new Pdf().line("Extrato - " + account.description + " " + account.accountNumber)
                .line("Titular: " + account.firstHolderName)
                .line("NIB: " + account.nib + "   IBAN: " + account.iban)
                .line("Período: " + (begin == null ? "início" : day(begin)) + " a " + (end == null ? day(new Date()) : day(end)))
                .line("");
        int count = 0;
        for (Account.Movement movement : account.movements) {
            BigDecimal size = movement.amount.abs();
            if (count < limit && (begin == null || !movement.date.before(begin)) && (end == null || !movement.date.after(end))
                    && (min == null || size.compareTo(min) >= 0) && (max == null || size.compareTo(max) <= 0)
                    && (!"1".equals(type) || movement.amount.signum() < 0) && (!"2".equals(type) || movement.amount.signum() > 0)) {
                pdf.line(day(movement.date) + "  " + movement.description + "  " + movement.amount.toPlainString()
                        + "  saldo " + movement.balance.toPlainString() + " " + account.currency);
                count++;
            }
        }
        pdf.line("").line("Saldo atual: " + account.balance.toPlainString() + " " + account.currency);
        call.ok("application/pdf", pdf.bytes());
    }

    /** Body SendEmailRequestData (email) or SendSmsRequestData (phoneNumber): the account's identification. */
    private void sendInfo(Call call, String channel) throws IOException {
        Account account = AccountsApi.account(call);
        String text = account.description + " " + account.accountNumber + " - titular " + account.firstHolderName
                + ", NIB " + account.nib + ", IBAN " + account.iban + ", SWIFT " + account.swift + ".";
        call.ok(null, Notice.send(call, call.session().customer, channel, "Dados da conta " + account.accountNumber, text));
    }

    /** Body UpdateVisibilityRequestData: accountVisibility, account id to shown or not. Answers every account of the group. */
    private void updateVisibility(Call call) throws IOException {
        Session session = call.session();
        JsonElement map = body(call).get("accountVisibility");
        if (map == null || !map.isJsonObject()) {
            throw new BankServer.Refusal(400, "invalid_request", "Falta o campo accountVisibility.");
        }
        List<Account> accounts = session.customer.accounts(session.groupId);
        for (Map.Entry<String, JsonElement> entry : map.getAsJsonObject().entrySet()) {
            if (account(accounts, entry.getKey()) == null) {
                throw new BankServer.Refusal(404, "account_not_found", "Conta inexistente: " + entry.getKey() + ".");
            }
        }
        for (Map.Entry<String, JsonElement> entry : map.getAsJsonObject().entrySet()) {
            account(accounts, entry.getKey()).visible = entry.getValue().getAsBoolean();
        }
        Visibility visibility = new Visibility();
        for (Account account : accounts) {
            visibility.accountVisibility.put(String.valueOf(account.id), account.visible);
        }
        call.ok(visibility);
    }

    /** Query orderNumberPosition, releaseDatePosition (as the movements list gives them); the movement is the path's. */
    private void getMovementsReceipt(Call call) throws IOException {
        Account account = AccountsApi.account(call);
        for (Account.Movement movement : account.movements) {
            if (movement.id.equals(call.param("movementId"))) {
                Pdf pdf = new Pdf().line("Comprovativo de movimento").line("")
                        .line("Conta: " + account.accountNumber + " - " + account.firstHolderName)
                        .line("Data: " + new SimpleDateFormat("dd-MM-yyyy HH:mm").format(movement.date))
                        .line("Data valor: " + day(movement.transactionDate))
                        .line("Descrição: " + movement.description)
                        .line("Montante: " + movement.amount.toPlainString() + " " + movement.currency)
                        .line("Saldo após o movimento: " + movement.balance.toPlainString() + " " + movement.balanceCurrency)
                        .line("Documento: " + movement.documentNumber);
                call.ok("application/pdf", pdf.bytes());
                return;
            }
        }
        throw new BankServer.Refusal(404, "movement_not_found", "Movimento inexistente.");
    }

    private void getTwentyFourSevenOfflineList(Call call) throws IOException {
        call.ok(offline(call.session()));
    }

    /**
     * Body OfflineAccountsRequestData: offlineServiceEnabled, bankAccounts (account id to
     * availableOffline and offlinePlafond, a limit from zero up to the account's balance).
     */
    private void updateTwentyFourSevenStatus(Call call) throws IOException {
        Session session = call.session();
        Customer customer = session.customer;
        JsonObject body = body(call);
        List<Account> accounts = customer.accounts(session.groupId);
        Map<Long, Offline> changes = new LinkedHashMap<>();
        JsonElement map = body.get("bankAccounts");
        if (map != null && map.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : map.getAsJsonObject().entrySet()) {
                Account account = account(accounts, entry.getKey());
                if (account == null) {
                    throw new BankServer.Refusal(404, "account_not_found", "Conta inexistente: " + entry.getKey() + ".");
                }
                Offline offline = BankServer.GSON.fromJson(entry.getValue(), Offline.class);
                if (offline.offlinePlafond == null) {
                    offline.offlinePlafond = BigDecimal.ZERO;
                }
                if (offline.offlinePlafond.signum() < 0 || offline.offlinePlafond.compareTo(account.balance.max(BigDecimal.ZERO)) > 0) {
                    throw new BankServer.Refusal(400, "invalid_plafond", "O limite da conta " + account.accountNumber + " deve estar entre 0 e o saldo.");
                }
                changes.put(account.id, offline);
            }
        }
        customer.offlineAccounts.putAll(changes);
        if (body.get("offlineServiceEnabled") != null) {
            customer.offlineServiceEnabled = body.get("offlineServiceEnabled").getAsBoolean();
        }
        call.ok(offline(session));
    }

    private static OfflineList offline(Session session) {
        Customer customer = session.customer;
        OfflineList list = new OfflineList();
        list.offlineServiceEnabled = customer.offlineServiceEnabled;
        for (Account account : customer.accounts(session.groupId)) {
            Offline offline = customer.offlineAccounts.getOrDefault(account.id, new Offline());
            OfflineAccount view = new OfflineAccount();
            view.id = account.id;
            view.accountNumber = account.accountNumber;
            view.description = account.description;
            view.currency = account.currency;
            view.balance = account.balance;
            view.availableOffline = offline.availableOffline;
            view.offlinePlafond = offline.offlinePlafond;
            list.bankAccounts.add(view);
        }
        return list;
    }

    private static Account account(List<Account> accounts, String id) {
        for (Account account : accounts) {
            if (String.valueOf(account.id).equals(id)) {
                return account;
            }
        }
        return null;
    }

    static JsonObject body(Call call) {
        String text = new String(call.raw(), StandardCharsets.UTF_8);
        JsonElement element = text.trim().isEmpty() ? null : new JsonParser().parse(text);
        if (element == null || !element.isJsonObject()) {
            throw new BankServer.Refusal(400, "invalid_request", "O pedido não traz dados.");
        }
        return element.getAsJsonObject();
    }

    private static String day(Date date) {
        return new SimpleDateFormat("dd-MM-yyyy").format(date);
    }
}
