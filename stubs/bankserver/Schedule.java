/*
 * Part of the stand-in for the bank's server (see BankServer): a scheduled transfer. The plain
 * fields are what the app reads as ScheduleEntity; the codes are kept as the app sends them.
 */
package bankserver;

import java.math.BigDecimal;

public class Schedule {

    long id;
    /** 1 active, 2 waiting for activation, 3 suspended. */
    int status;
    /** 1 a transfer to an account or NIB, 2 to a beneficiary. */
    int transferType;
    long originAccount;
    /** The customer's own account it goes to, if any. */
    Long destinationAccount;
    String destinationAccountNumber;
    /** Looked up from beneficiaryId on each answer. */
    Customer.Beneficiary beneficiary;
    BigDecimal amount;
    String currency;
    String description;
    String beginDate;
    String endDate;
    int period;
    /** 1 ends on endDate or after totalTimes, 2 never ends. */
    int mold;
    Integer totalTimes;

    transient Long beneficiaryId;

    public long getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public Long getBeneficiaryId() {
        return beneficiaryId;
    }

    public String getDestinationAccountNumber() {
        return destinationAccountNumber;
    }

    public String getDescription() {
        return description;
    }

    public int getPeriod() {
        return period;
    }

    public int getMold() {
        return mold;
    }

    public Integer getTotalTimes() {
        return totalTimes;
    }
}
