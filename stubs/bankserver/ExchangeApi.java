/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/exchange and {ep}/branches, as
 * ExchangeWebRequests, NonAuthExchangeWebRequests and BranchesWebRequests call them. The table is
 * worked out from the bank's rates: type 1 (currency) at the stored buy and sell values, type 2
 * (banknotes) wider by the banknote margin. A currency order is kept for pickup at a branch.
 */
package bankserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ExchangeApi {

    static final int CURRENCY = 1;
    static final int BANKNOTES = 2;
    static final long EXCHANGE_TYPE = 7;

    private final Bank bank;

    /** What the app reads as ExchangeTableEntryResponseData. */
    static class Entry {
        String currency;
        BigDecimal buyValue;
        BigDecimal sellValue;
        int type;
    }

    /** What the app reads as ExchangeTableResponseData. */
    static class Table {
        String originCurrency;
        String originCurrencyDescription;
        List<Entry> exchangeTableEntryViewList = new ArrayList<>();
        Date lastUpdateDate;
    }

    /** What the app reads as ExchangeResponseData: one way of changing the value. */
    static class Conversion {
        BigDecimal exchangeInterNegotiated;
        BigDecimal intermediateValue;
        BigDecimal finalExchange;
        BigDecimal convertedValue;
        int exchangeType;
    }

    /** What the app reads as ExchangeValidateResponseData. */
    static class Validation {
        String originCurrency;
        String destinationCurrency;
        BigDecimal originValue;
        Conversion buyCurrencyExchangeView;
        Conversion sellCurrencyExchangeView;
        Conversion buyBanknoteExchangeView;
        Conversion sellBanknoteExchangeView;
        BigDecimal comission;
        BigDecimal totalOperationValue;
    }

    /** What the app reads as ListBranchResponseData. */
    static class Branches {
        int totalPages = 1;
        List<Bank.Branch> page;
    }

    /** A currency order: banknotes of the destination currency, paid in the origin currency at pickup. */
    public static class Order {
        long id;
        public Long branchId;
        String originCurrency;
        public String destinationCurrency;
        public BigDecimal value;
        BigDecimal banknotes;
        BigDecimal commission;
        BigDecimal total;
        Date date;
        String status = "PENDING";
    }

    ExchangeApi(BankServer server) {
        bank = server.getBank();
        server.route("GET", "exchange/table", this::getExchangeTable);
        server.route("GET", "exchange/validate", this::getExchangeValidation);
        server.route("POST", "exchange/request", this::executeExchangeRequest);
        server.route("GET", "branches", this::getBranchesList);
    }

    /** Query originCurrency (the bank's base currency). Open without a session (NonAuthExchangeWebRequests). */
    private void getExchangeTable(Call call) throws IOException {
        if (call.query("token") != null) {
            call.session();
        }
        String origin = call.query("originCurrency");
        if (origin != null && !origin.equals(bank.baseCurrency)) {
            throw new BankServer.Refusal(400, "invalid_currency", "Sem tabela de câmbios para " + origin + ".");
        }
        Table table = new Table();
        table.originCurrency = bank.baseCurrency;
        table.originCurrencyDescription = bank.baseCurrencyDescription;
        table.lastUpdateDate = bank.exchangeRatesDate;
        for (int type : new int[] {CURRENCY, BANKNOTES}) {
            for (Bank.ExchangeRate rate : bank.exchangeRates) {
                Entry entry = new Entry();
                entry.currency = rate.currency;
                entry.buyValue = buy(rate, type);
                entry.sellValue = sell(rate, type);
                entry.type = type;
                table.exchangeTableEntryViewList.add(entry);
            }
        }
        call.ok(table);
    }

    /** Query value (in originCurrency), originCurrency, destinationCurrency. */
    private void getExchangeValidation(Call call) throws IOException {
        call.session();
        call.ok(validate(call.query("value"), call.query("originCurrency"), call.query("destinationCurrency")));
    }

    /** Body ExchangeRequestData: branchId, value, originCurrency, destinationCurrency. */
    private void executeExchangeRequest(Call call) throws IOException {
        Customer customer = call.session().customer;
        String branchId = call.required("branchId");
        Bank.Branch branch = bank.branch(Long.valueOf(branchId));
        if (branch == null) {
            throw new BankServer.Refusal(400, "invalid_branch", "Balcão inexistente.");
        }
        Validation validation = validate(call.required("value"), call.required("originCurrency"), call.required("destinationCurrency"));
        Order order = new Order();
        order.id = customer.exchangeOrders.size() + 1;
        order.branchId = branch.id;
        order.originCurrency = validation.originCurrency;
        order.destinationCurrency = validation.destinationCurrency;
        order.value = validation.originValue;
        order.banknotes = validation.buyBanknoteExchangeView.convertedValue;
        order.commission = validation.comission;
        order.total = validation.totalOperationValue;
        order.date = new Date();
        customer.exchangeOrders.add(order);
        Operation operation = Operation.record(customer, EXCHANGE_TYPE, Operation.PENDING, "Compra de " + order.destinationCurrency + " para levantamento", order.total, order.originCurrency, false);
        operation.parameters.add(new Operation.Parameter("Balcão", branch.name));
        operation.parameters.add(new Operation.Parameter("Notas", order.banknotes.toPlainString() + " " + order.destinationCurrency));
        operation.parameters.add(new Operation.Parameter("Comissão", order.commission.toPlainString() + " " + order.originCurrency));
        call.ok(null, "Pedido n.º " + order.id + " registado: " + order.banknotes.toPlainString() + " "
                + order.destinationCurrency + " para levantar no balcão " + branch.name + ", a pagar "
                + order.total.toPlainString() + " " + order.originCurrency + ".");
    }

    /** The bank's branches, in one page. */
    private void getBranchesList(Call call) throws IOException {
        call.session();
        Branches branches = new Branches();
        branches.page = bank.branches;
        call.ok(branches);
    }

    private Validation validate(String text, String origin, String destination) {
        BigDecimal value;
        try {
            value = new BigDecimal(text).setScale(2, RoundingMode.HALF_UP);
        } catch (RuntimeException e) {
            throw new BankServer.Refusal(400, "invalid_amount", "Montante inválido.");
        }
        if (value.signum() <= 0) {
            throw new BankServer.Refusal(400, "invalid_amount", "Indique um montante maior que zero.");
        }
        if (!bank.baseCurrency.equals(origin)) {
            throw new BankServer.Refusal(400, "invalid_currency", "Só é possível comprar moeda em " + bank.baseCurrency + ".");
        }
        Bank.ExchangeRate rate = rate(destination);
        Validation validation = new Validation();
        validation.originCurrency = origin;
        validation.destinationCurrency = destination;
        validation.originValue = value;
        validation.buyCurrencyExchangeView = conversion(value, rate, sell(rate, CURRENCY), CURRENCY);
        validation.sellCurrencyExchangeView = conversion(value, rate, buy(rate, CURRENCY), CURRENCY);
        validation.buyBanknoteExchangeView = conversion(value, rate, sell(rate, BANKNOTES), BANKNOTES);
        validation.sellBanknoteExchangeView = conversion(value, rate, buy(rate, BANKNOTES), BANKNOTES);
        if (validation.buyBanknoteExchangeView.convertedValue.signum() == 0) {
            throw new BankServer.Refusal(400, "amount_too_low", "O montante não chega para uma unidade de " + destination + ".");
        }
        BigDecimal commission = value.multiply(bank.exchangeCommissionRate).setScale(2, RoundingMode.HALF_UP);
        validation.comission = commission.max(bank.exchangeMinimumCommission);
        validation.totalOperationValue = value.add(validation.comission);
        return validation;
    }

    private Bank.ExchangeRate rate(String currency) {
        for (Bank.ExchangeRate rate : bank.exchangeRates) {
            if (rate.currency.equals(currency)) {
                return rate;
            }
        }
        throw new BankServer.Refusal(400, "invalid_currency", "Moeda sem câmbio: " + currency + ".");
    }

    /** What the bank pays for one unit. */
    private BigDecimal buy(Bank.ExchangeRate rate, int type) {
        BigDecimal margin = type == BANKNOTES ? BigDecimal.ONE.subtract(bank.banknoteMargin) : BigDecimal.ONE;
        return rate.buyValue.multiply(margin).setScale(2, RoundingMode.HALF_UP);
    }

    /** What the bank asks for one unit. */
    private BigDecimal sell(Bank.ExchangeRate rate, int type) {
        BigDecimal margin = type == BANKNOTES ? BigDecimal.ONE.add(bank.banknoteMargin) : BigDecimal.ONE;
        return rate.sellValue.multiply(margin).setScale(2, RoundingMode.HALF_UP);
    }

    private static Conversion conversion(BigDecimal value, Bank.ExchangeRate rate, BigDecimal price, int type) {
        Conversion conversion = new Conversion();
        conversion.exchangeInterNegotiated = rate.buyValue.add(rate.sellValue).divide(BigDecimal.valueOf(2), 4, RoundingMode.HALF_UP);
        conversion.intermediateValue = value.divide(conversion.exchangeInterNegotiated, 2, RoundingMode.HALF_UP);
        conversion.finalExchange = price;
        conversion.convertedValue = value.divide(price, 2, RoundingMode.DOWN);
        conversion.exchangeType = type;
        return conversion;
    }
}
