/*
 * Part of the stand-in for the bank's server (see BankServer): the terms of a credit account. Its
 * repayment plan is worked out from them (constant instalments); the account's balance tells how
 * far it is paid.
 */
package bankserver;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Loan {

    BigDecimal principal;
    /** Nominal yearly rate, in percent. */
    BigDecimal annualRate;
    int instalments;
    Date firstDueDate;

    static class Instalment {
        int number;
        Date periodStart;
        Date dueDate;
        BigDecimal rent;
        BigDecimal capital;
        BigDecimal interest;
        /** The capital owed once this instalment is paid. */
        BigDecimal debtAfter;
        boolean paid;
    }

    /** The whole plan; an instalment is paid when the debt left after it is not below the debt owed now. */
    List<Instalment> plan(Date openDate, BigDecimal debt) {
        BigDecimal rate = annualRate.divide(BigDecimal.valueOf(1200), MathContext.DECIMAL64);
        BigDecimal growth = BigDecimal.ONE.add(rate).pow(instalments, MathContext.DECIMAL64);
        BigDecimal rent = principal.multiply(rate).multiply(growth)
                .divide(growth.subtract(BigDecimal.ONE), 2, RoundingMode.HALF_UP);
        List<Instalment> plan = new ArrayList<>();
        BigDecimal owed = principal;
        Date start = openDate;
        for (int number = 1; number <= instalments; number++) {
            Instalment instalment = new Instalment();
            instalment.number = number;
            instalment.periodStart = start;
            instalment.dueDate = dueDate(number);
            instalment.interest = owed.multiply(rate).setScale(2, RoundingMode.HALF_UP);
            instalment.capital = number == instalments ? owed : rent.subtract(instalment.interest);
            instalment.rent = instalment.capital.add(instalment.interest);
            owed = owed.subtract(instalment.capital);
            instalment.debtAfter = owed;
            instalment.paid = owed.compareTo(debt) >= 0;
            plan.add(instalment);
            start = instalment.dueDate;
        }
        return plan;
    }

    Date dueDate(int number) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(firstDueDate);
        calendar.add(Calendar.MONTH, number - 1);
        return calendar.getTime();
    }
}
