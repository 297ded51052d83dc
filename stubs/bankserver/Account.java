/*
 * Part of the stand-in for the bank's server (see BankServer): a bank account and its movements.
 * The plain fields are what the app reads as AccountResponseData.
 */
package bankserver;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class Account {

    Long id;
    String accountNumber;
    String description;
    String name;
    /** DO (current, the code the app filters on: AccountType.DO), SAVINGS, LOAN or TERM. */
    String accountType;
    String accountFamily;
    String currency;
    BigDecimal balance;
    String nib;
    String iban;
    String swift;
    @SerializedName("default")
    Boolean isDefault;
    Date creationDate;
    String firstHolderName;
    String relationWithCustomer;
    Product product;
    Bank.Branch branch;
    boolean visible = true;
    String extractPeriod;
    /** Held for pending card payments; not available. */
    BigDecimal captiveDebt;
    /** Overdraft allowed beyond the available balance. */
    BigDecimal overdrawnLimit;

    /** The account group it belongs to. */
    transient String group;
    transient Long branchId;
    /** Newest first. */
    transient List<Movement> movements = new ArrayList<>();
    /** Set for a credit account. */
    transient Loan loan;
    /** Set for a term deposit, with its terms below. */
    transient Deposit deposit;
    Date beginningDate;
    Date maturityDate;
    BigDecimal interestRate;
    Integer numberOfDays;

    /** What the app reads as AccountTypeResponseData; its id is an account's accountType. */
    public static class Type {
        String id;
        String description;
    }

    public static class Product {
        String description;
    }

    /** What the app reads as MovementResponseData. */
    public static class Movement {
        String id;
        Date date;
        Date transactionDate;
        String description;
        BigDecimal amount;
        String currency;
        /** The account's balance right after this movement. */
        BigDecimal balance;
        String balanceCurrency;
        String type;
        String documentNumber;

        public String getId() {
            return id;
        }

        public String getDescription() {
            return description;
        }

        public BigDecimal getAmount() {
            return amount;
        }

        public BigDecimal getBalance() {
            return balance;
        }
    }

    /** Links the branch, orders the movements and works out the balance after each one. */
    void settle(Bank.Branch branch) {
        this.branch = branch;
        movements.sort(Comparator.comparing((Movement movement) -> movement.date).reversed());
        BigDecimal after = balance;
        for (Movement movement : movements) {
            movement.currency = currency;
            movement.balanceCurrency = currency;
            if (movement.transactionDate == null) {
                movement.transactionDate = movement.date;
            }
            movement.balance = after;
            after = after.subtract(movement.amount);
        }
    }

    /** Books a movement of the signed amount (negative debits) now, newest first, and updates the balance. */
    Movement post(BigDecimal amount, String description, String documentNumber) {
        Movement movement = new Movement();
        movement.id = "M" + id + "-" + String.format("%04d", movements.size() + 1);
        movement.date = new Date();
        movement.transactionDate = movement.date;
        movement.description = description;
        movement.amount = amount;
        movement.currency = currency;
        movement.balanceCurrency = currency;
        movement.type = amount.signum() < 0 ? "DEBIT" : "CREDIT";
        movement.documentNumber = documentNumber;
        balance = balance.add(amount);
        movement.balance = balance;
        movements.add(0, movement);
        return movement;
    }

    public Long getId() {
        return id;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public String getCurrency() {
        return currency;
    }

    public List<Movement> getMovements() {
        return movements;
    }
}
