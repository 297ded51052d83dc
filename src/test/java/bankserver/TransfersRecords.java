package bankserver;

import java.util.ArrayList;
import java.util.List;

/**
 * What the transfer and beneficiary tests read of the bank server's state beyond its public
 * getters: the operations history, the saved beneficiaries, a matrix card, and the end of a
 * customer's first-login status.
 */
public final class TransfersRecords {

    private TransfersRecords() {
    }

    /** The newest operation in the customer's history: its type, state, description and parameters. */
    public static String lastOperation(Bank bank, Customer customer) {
        Operation last = customer.operations.get(customer.operations.size() - 1);
        StringBuilder text = new StringBuilder().append(Operation.type(bank, last.typeId).type)
                .append(" | ").append(last.stateId).append(" | ").append(last.description).append(" | ").append(last.amount);
        for (Operation.Parameter parameter : last.parameters) {
            text.append(" | ").append(parameter.parameterName).append('=').append(parameter.value);
        }
        return text.toString();
    }

    /** The newest scheduled transfer: "origin | destination | amount | begin | period | mold | times". */
    public static String lastSchedule(Customer customer) {
        Schedule last = customer.schedules.get(customer.schedules.size() - 1);
        return last.originAccount + " | " + last.destinationAccountNumber + " | " + last.amount + " | " + last.beginDate
                + " | " + last.period + " | " + last.mold + " | " + last.totalTimes;
    }

    /** Each saved beneficiary as "name | destination | phone | e-mail | image URL". */
    public static List<String> beneficiaries(Customer customer) {
        List<String> list = new ArrayList<>();
        for (Customer.Beneficiary beneficiary : customer.beneficiaries) {
            list.add(beneficiary.name + " | " + beneficiary.genericDestination + " | " + beneficiary.phoneNumber
                    + " | " + beneficiary.email + " | " + beneficiary.imageURL);
        }
        return list;
    }

    /** The three digits of a matrix card cell, e.g. "C2". */
    public static String matrixCell(Customer customer, String cell) {
        return customer.matrixCard.get(cell);
    }

    /** As if the customer had already changed the first password (AuthenticationApi.modifyPassword). */
    public static void passwordChanged(Customer customer) {
        customer.profile.status = "1";
    }
}
