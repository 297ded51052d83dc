/*
 * Part of the stand-in for the bank's server (see BankServer): an operation on a company account
 * that waits for its signers. Once the weights of those who signed reach the required weight, the
 * bank executes it: the origin account is debited (the amount is in its currency), an account of
 * this bank named as destination is credited, and a payment it carries is booked. It is also in
 * its owner's operations history under the same id (SignaturesApi keeps that entry in step).
 */
package bankserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SignedOperation {

    long id;
    long originAccountId;
    BigDecimal amount;
    String currency;
    long operationTypeId;
    String typeDescription;
    String operationDescription;
    Date createDate;
    long channelId;
    /** An account number of this bank is credited on execution; any other is paid out. */
    String destinationAccountNumber;
    String destinationAccountDescription;
    String beneficiaryName;
    String beneficiaryIban;
    String beneficiaryBank;
    String swift;
    int requiredWeight = 100;
    List<Signer> signers = new ArrayList<>();
    /** PENDING, EXECUTED or CANCELLED. */
    String state = "PENDING";
    /** Booked in the payment history when the operation is executed, if any. */
    Payment payment;

    public static class Signer {
        String name;
        /** The customer who signs as this signer. */
        String username;
        int weight;
        Date signDate;
    }

    /** PENDING, EXECUTED or CANCELLED. */
    public String getState() {
        return state;
    }

    /** Whether the customer signed it (and has not removed the signature). */
    public boolean isSignedBy(Customer customer) {
        Signer signer = signer(customer);
        return signer != null && signer.signDate != null;
    }

    Signer signer(Customer customer) {
        for (Signer signer : signers) {
            if (customer.username.equals(signer.username)) {
                return signer;
            }
        }
        return null;
    }

    int signedWeight() {
        int weight = 0;
        for (Signer signer : signers) {
            if (signer.signDate != null) {
                weight += signer.weight;
            }
        }
        return weight;
    }
}
