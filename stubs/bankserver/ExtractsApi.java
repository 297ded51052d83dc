/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/extracts, as
 * ExtractsWebRequests calls it. Each account of the session's group has a monthly statement for
 * every closed month with movements; the file is made from those movements when downloaded.
 */
package bankserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class ExtractsApi {

    /** What the app reads as ExtractResponseData. */
    static class Extract {
        String fileName;
        String number;
        Date emissionDate;
    }

    /** What the app reads as CustomerExtractsResponseData: one account's statements, newest first. */
    static class AccountExtracts {
        String externalId;
        List<Extract> extracts = new ArrayList<>();
    }

    /** What the app reads as ListCustomerExtractsResponseData. */
    static class ExtractList {
        List<AccountExtracts> customerExtracts = new ArrayList<>();
    }

    ExtractsApi(BankServer server) {
        server.route("GET", "extracts", this::getListExtracts);
        server.route("GET", "extracts/{externalId}/{fileName}", this::getExtract);
    }

    /** The statements, grouped by account number (the externalId the download names). */
    private void getListExtracts(Call call) throws IOException {
        Session session = call.session();
        ExtractList list = new ExtractList();
        for (Account account : session.customer.accounts(session.groupId)) {
            if (account.visible) {
                AccountExtracts extracts = new AccountExtracts();
                extracts.externalId = account.accountNumber;
                List<YearMonth> months = months(account);
                for (int i = 0; i < months.size(); i++) {
                    Extract extract = new Extract();
                    extract.fileName = fileName(account, months.get(i));
                    extract.number = String.valueOf(months.size() - i);
                    extract.emissionDate = date(months.get(i).plusMonths(1).atDay(1));
                    extracts.extracts.add(extract);
                }
                list.customerExtracts.add(extracts);
            }
        }
        call.ok(list);
    }

    /** The statement as a PDF: the month's movements, oldest first, between the balances before and after. */
    private void getExtract(Call call) throws IOException {
        Session session = call.session();
        for (Account account : session.customer.accounts(session.groupId)) {
            if (account.accountNumber.equals(call.param("externalId"))) {
                for (YearMonth month : months(account)) {
                    if (fileName(account, month).equals(call.param("fileName"))) {
                        call.ok("application/pdf", statement(account, month));
                        return;
                    }
                }
            }
        }
        throw new BankServer.Refusal(404, "extract_not_found", "Extrato inexistente.");
    }

    private static byte[] statement(Account account, YearMonth month) {
        SimpleDateFormat day = new SimpleDateFormat("dd-MM-yyyy");
        List<Account.Movement> movements = new ArrayList<>();
        for (Account.Movement movement : account.movements) {
            if (month(movement).equals(month)) {
                movements.add(0, movement);
            }
        }
        Account.Movement first = movements.get(0);
        Pdf pdf = new Pdf().line("Banco Mais - Extrato de conta " + month)
                .line("Conta: " + account.accountNumber + " - " + account.description + " (" + account.currency + ")")
                .line("Titular: " + account.firstHolderName)
                .line("IBAN: " + account.iban)
                .line("")
                .line("Saldo inicial: " + first.balance.subtract(first.amount) + " " + account.currency);
        for (Account.Movement movement : movements) {
            pdf.line(day.format(movement.date) + "  " + movement.description + "  " + movement.amount + "  saldo " + movement.balance);
        }
        BigDecimal closing = movements.get(movements.size() - 1).balance;
        return pdf.line("Saldo final: " + closing + " " + account.currency).bytes();
    }

    /** The closed months with movements, newest first. */
    private static List<YearMonth> months(Account account) {
        YearMonth current = YearMonth.now();
        List<YearMonth> months = new ArrayList<>();
        for (Account.Movement movement : account.movements) {
            YearMonth month = month(movement);
            if (month.isBefore(current) && !months.contains(month)) {
                months.add(month);
            }
        }
        months.sort(Collections.reverseOrder());
        return months;
    }

    private static YearMonth month(Account.Movement movement) {
        return YearMonth.from(movement.date.toInstant().atZone(ZoneId.systemDefault()));
    }

    private static String fileName(Account account, YearMonth month) {
        return "Extrato_" + account.accountNumber + "_" + month + ".pdf";
    }

    private static Date date(LocalDate day) {
        return Date.from(day.atStartOfDay(ZoneId.systemDefault()).toInstant());
    }
}
