/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/financial, as
 * FinancialWebRequests calls it: the repayment plan of a credit account, worked out from its loan
 * and its balance (see Loan).
 */
package bankserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class FinancialApi {

    static final String PAID = "Liquidada";
    static final String DUE = "Por liquidar";

    /** What the app reads as FinancialPlanResponseData; "R" records are the instalments. */
    static class PlanLine {
        String numbAmortization;
        Date initPeriod;
        Date endPeriod;
        Date maturityExpiration;
        Date expirationInterest;
        BigDecimal valueAmortizationRent;
        BigDecimal liquidRent;
        BigDecimal capitalValue;
        BigDecimal interestValue;
        BigDecimal capitalDebt;
        BigDecimal balance;
        String situation;
        Date situationDate;
        String description;
        String recordType = "R";
    }

    /** What the app reads as CreditAccountExtraInfoResponseData. */
    static class ExtraInfo {
        int numberOfPaymentInInstallments;
        Date openDate;
        Date maturityDate;
        BigDecimal loanInitialValue;
        BigDecimal loanLeftToPay;
        BigDecimal loanInterestRate;
    }

    /** What the app reads as ListFinancialPlanResponseData. */
    static class Plan {
        List<PlanLine> financialPlan = new ArrayList<>();
        ExtraInfo creditAccountExtraInfo;
    }

    FinancialApi(BankServer server) {
        server.route("GET", "financial/plan", this::getFinancialPlan);
    }

    /**
     * Query FinancialPlanQueryStringArgs: accountId (a credit account of the session's group) and
     * the filter: beginDate/endDate on the due date, minValue/maxValue on the instalment,
     * situation.
     */
    private void getFinancialPlan(Call call) throws IOException {
        Session session = call.session();
        Account account = null;
        for (Account candidate : session.customer.accounts(session.groupId)) {
            if (String.valueOf(candidate.id).equals(call.query("accountId"))) {
                account = candidate;
            }
        }
        if (account == null || account.loan == null) {
            throw new BankServer.Refusal(404, "credit_account_not_found", "Conta de crédito inexistente.");
        }
        Date begin = AccountsApi.date(call.query("beginDate"));
        Date end = AccountsApi.date(call.query("endDate"));
        if (begin != null && end != null && begin.after(end)) {
            throw new BankServer.Refusal(400, "invalid_date_range", "A data de início é posterior à data de fim.");
        }
        BigDecimal min = AccountsApi.amount(call.query("minValue"));
        BigDecimal max = AccountsApi.amount(call.query("maxValue"));
        String situation = call.query("situation");
        Loan loan = account.loan;
        BigDecimal debt = account.balance.negate();
        Plan plan = new Plan();
        for (Loan.Instalment instalment : loan.plan(account.creationDate, debt)) {
            PlanLine line = new PlanLine();
            line.numbAmortization = String.valueOf(instalment.number);
            line.initPeriod = instalment.periodStart;
            line.endPeriod = instalment.dueDate;
            line.maturityExpiration = instalment.dueDate;
            line.expirationInterest = instalment.dueDate;
            line.valueAmortizationRent = instalment.rent;
            line.liquidRent = instalment.rent;
            line.capitalValue = instalment.capital;
            line.interestValue = instalment.interest;
            line.capitalDebt = instalment.debtAfter;
            line.balance = instalment.debtAfter;
            line.situation = instalment.paid ? PAID : DUE;
            line.situationDate = instalment.paid ? instalment.dueDate : null;
            line.description = "Prestação " + instalment.number + "/" + loan.instalments;
            if ((begin == null || !instalment.dueDate.before(begin)) && (end == null || !instalment.dueDate.after(end))
                    && (min == null || instalment.rent.compareTo(min) >= 0) && (max == null || instalment.rent.compareTo(max) <= 0)
                    && (situation == null || situation.equals(line.situation))) {
                plan.financialPlan.add(line);
            }
        }
        plan.creditAccountExtraInfo = new ExtraInfo();
        plan.creditAccountExtraInfo.numberOfPaymentInInstallments = loan.instalments;
        plan.creditAccountExtraInfo.openDate = account.creationDate;
        plan.creditAccountExtraInfo.maturityDate = loan.dueDate(loan.instalments);
        plan.creditAccountExtraInfo.loanInitialValue = loan.principal;
        plan.creditAccountExtraInfo.loanLeftToPay = debt;
        plan.creditAccountExtraInfo.loanInterestRate = loan.annualRate;
        call.ok(plan);
    }
}
