/*
 * Part of the stand-in for the bank's server (see BankServer): one operation the customer made
 * (a transfer, a payment, a request...), as the operations history lists it. The plain fields are
 * what the app reads as CustomerOperationResponseData; state, operation and channel are filled
 * from the bank's lists by view().
 */
package bankserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Operation {

    static final int EXECUTED = 1;
    static final int PENDING = 2;
    static final int MOBILE = 2;

    long id;
    State state;
    Name operation;
    Channel channel;
    String description;
    boolean hasReceipt;
    boolean favorite;
    Date startDate;
    Date endDate;
    List<Parameter> parameters = new ArrayList<>();

    transient long typeId;
    transient int stateId;
    transient long channelId;
    transient BigDecimal amount;
    transient String currency;

    /** What the app reads as OperationTypeResponseData; listed types are offered in the history filter. */
    public static class Type {
        long id;
        String type;
        transient boolean listed;
    }

    /** What the app reads as OperationStateResponseData (and DateResponseData). */
    public static class State {
        int id;
        String description;
    }

    /** What the app reads as ChannelResponseData. */
    public static class Channel {
        long id;
        String description;
    }

    /** What the app reads as OperationResponseData. */
    public static class Name {
        String name;
    }

    public static class Parameter {
        String parameterName;
        String value;

        Parameter(String parameterName, String value) {
            this.parameterName = parameterName;
            this.value = value;
        }
    }

    /**
     * Records an operation just made through the mobile channel (for the areas that execute
     * operations); the caller adds its parameters.
     */
    static Operation record(Customer customer, long typeId, int stateId, String description, BigDecimal amount, String currency, boolean hasReceipt) {
        Operation operation = new Operation();
        for (Operation other : customer.operations) {
            operation.id = Math.max(operation.id, other.id);
        }
        operation.id++;
        operation.typeId = typeId;
        operation.stateId = stateId;
        operation.channelId = MOBILE;
        operation.description = description;
        operation.amount = amount;
        operation.currency = currency;
        operation.hasReceipt = hasReceipt;
        operation.startDate = new Date();
        operation.endDate = stateId == EXECUTED ? operation.startDate : null;
        customer.operations.add(operation);
        return operation;
    }

    /** Fills the type, state and channel from the bank's lists. */
    Operation view(Bank bank) {
        operation = new Name();
        operation.name = type(bank, typeId).type;
        state = state(bank, stateId);
        channel = channel(bank, channelId);
        return this;
    }

    static Type type(Bank bank, long id) {
        for (Type type : bank.operationTypes) {
            if (type.id == id) {
                return type;
            }
        }
        throw new IllegalStateException("No operation type " + id);
    }

    static State state(Bank bank, int id) {
        for (State state : bank.operationStates) {
            if (state.id == id) {
                return state;
            }
        }
        throw new IllegalStateException("No operation state " + id);
    }

    static Channel channel(Bank bank, long id) {
        for (Channel channel : bank.channels) {
            if (channel.id == id) {
                return channel;
            }
        }
        throw new IllegalStateException("No channel " + id);
    }
}
