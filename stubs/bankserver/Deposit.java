/*
 * Part of the stand-in for the bank's server (see BankServer): the terms of a term deposit account
 * and the products deposits are made under. The deposit's capital is the account's balance; its
 * rate, start, maturity and length are the account's own fields.
 */
package bankserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Deposit {

    static final long DAY = 24L * 60 * 60 * 1000;

    long productId;
    /** The account the deposit was made from; capital and interest go back to it at maturity. */
    long returnAccountId;

    /** A code and its description (DepositCurrencyResponseData, DepositInnerProductResponseData). */
    public static class Code {
        String code;
        String description;
    }

    /** What the app reads as DepositProductResponseData. */
    public static class Product {
        long id;
        String name;
        String shortDescription;
        String description;
        String infoSheetUrl;
        Code currency;
        boolean available = true;
        Code product;
        Code subProduct;
        BigDecimal minimumAmount;
        BigDecimal maximumAmount;
        String interestRateDescription;
        /** In days. */
        String minimumDuration;
        String maximumDuration;
        boolean canBeCreated = true;
        boolean canBeMobilized;
        boolean canBeIncreased;
        /** Yearly rates by length and amount. */
        transient List<Rate> rates = new ArrayList<>();
        /** The share of the interest (percent) lost when mobilised before maturity. */
        transient BigDecimal penaltyRate;

        /** The yearly rate (percent) for a deposit of this length and amount, or null. */
        BigDecimal rate(int days, BigDecimal amount) {
            for (Rate rate : rates) {
                if (days >= rate.minDuration && days <= rate.maxDuration
                        && amount.compareTo(rate.minValue) >= 0 && amount.compareTo(rate.maxValue) <= 0) {
                    return rate.interessRate;
                }
            }
            return null;
        }
    }

    /** What the app reads as InterestRateResponseData. */
    public static class Rate {
        String beginDate;
        int minDuration;
        int maxDuration;
        BigDecimal minValue;
        BigDecimal maxValue;
        BigDecimal interessRate;
    }

    /** Simple interest on the capital at the yearly rate (percent) over whole days. */
    static BigDecimal interest(BigDecimal capital, BigDecimal rate, long days) {
        return capital.multiply(rate).multiply(BigDecimal.valueOf(days))
                .divide(BigDecimal.valueOf(36500), 2, RoundingMode.DOWN);
    }

    static long days(Date from, Date to) {
        return Math.max(0, (to.getTime() - from.getTime()) / DAY);
    }
}
