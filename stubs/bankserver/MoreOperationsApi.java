/*
 * Part of the stand-in for the bank's server (see BankServer): the remaining calls of the customer
 * request classes that no screen makes: an operation's notice by e-mail or SMS, the customer's
 * channels turned off (with a challenge) or toggled, checkbooks issued at a price and the check
 * types the customer's accounts can have, conversations deleted in a batch, the mobile operators,
 * and the branches as agencies near a place ({geoFindEp}/inquiry, InquiryWebRequests).
 */
package bankserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

class MoreOperationsApi {

    private final Bank bank;

    /** What the app reads as ChannelToggleDateResponseData. */
    static class Toggled {
        Date channelToggleDate;
        boolean enabled;
    }

    /** What the app reads as RequestChecksIssueResponseData. */
    static class ChecksIssued {
        BigDecimal totalDebits;
        BigDecimal totalTaxes;
        BigDecimal totalComissions;
        BigDecimal totalExpenses;
        BigDecimal totalOtherExpenses;
        String operationNumber;
        Long operationId;
    }

    /** A mobile network operator (an entry of ListoperatorsResponseData). */
    public static class MobileOperator {
        long id;
        String name;
        List<String> prefixes = new ArrayList<>();
    }

    /** What the app reads as AgencyResponseData. */
    static class Agency {
        int id;
        String name;
        Address address;
        String phone;
        String fax;
        Coordinates coordinates;
        int distance;
        String province;
        List<Hours> schedules = new ArrayList<>();
    }

    static class Address {
        String street;
        String doorNumber;
        String zipCode;
        String city;
    }

    static class Coordinates {
        double latitude;
        double longitude;
    }

    static class Hours {
        String description;
    }

    /** What the app reads as AgenciesListResponseData. */
    static class Agencies {
        List<Agency> agencies = new ArrayList<>();
        boolean moreAgencies;
        String totalNumberOfAgencies;
    }

    MoreOperationsApi(BankServer server) {
        bank = server.getBank();
        server.route("POST", "operations/{operationId}/notification/email", call -> sendNotification(call, "EMAIL"));
        server.route("POST", "operations/{operationId}/notification/sms", call -> sendNotification(call, "SMS"));
        server.route("POST", "channels/disable", this::disableChannel);
        server.route("PUT", "channels/toggle", this::putChannel);
        server.route("POST", "checks/issue", this::requestChecks);
        server.route("GET", "checks/types/available", this::getAvailableChecks);
        server.route("DELETE", "conversations", this::deleteListConversation);
        server.route("GET", "operators", this::getOperators);
        server.route("GET", "inquiry/getAgencies", this::getAgencies);
    }

    /** Body SendEmailRequestData (email) or SendSmsRequestData (phoneNumber): the operation's summary. */
    private void sendNotification(Call call, String channel) throws IOException {
        Customer customer = call.session().customer;
        for (Operation operation : customer.operations) {
            if (String.valueOf(operation.id).equals(call.param("operationId"))) {
                StringBuilder text = new StringBuilder(operation.description).append(" (operação n.º ").append(operation.id).append(", ")
                        .append(Operation.state(bank, operation.stateId).description.toLowerCase()).append(")");
                if (operation.amount != null) {
                    text.append(": ").append(operation.amount.toPlainString()).append(" ").append(operation.currency);
                }
                for (Operation.Parameter parameter : operation.parameters) {
                    text.append("; ").append(parameter.parameterName).append(": ").append(parameter.value);
                }
                call.ok(null, Notice.send(call, customer, channel, "Operação n.º " + operation.id, text.append(".").toString()));
                return;
            }
        }
        throw new BankServer.Refusal(404, "operation_not_found", "Operação inexistente.");
    }

    /** Body DisableChannelRequestData: channelId; query ChallengeQueryStringArgs. The app's own channel stays on. */
    private void disableChannel(Call call) throws IOException {
        Customer customer = call.session().customer;
        Operation.Channel channel = channel(call.required("channelId"));
        if (channel.id == Operation.MOBILE) {
            throw new BankServer.Refusal(400, "channel_in_use", "Não pode desativar o canal que está a usar.");
        }
        if (customer.disabledChannels.contains(channel.id)) {
            throw new BankServer.Refusal(400, "channel_disabled", "O canal " + channel.description + " já está desativado.");
        }
        Challenge.require(call, "DISABLE_CHANNEL", answer -> {
            customer.disabledChannels.add(channel.id);
            answer.ok(null, "Canal " + channel.description + " desativado.");
        });
    }

    /** Body PutChannelRequestData: channelId, enabled ("true" or "false"; turned over if absent). */
    private void putChannel(Call call) throws IOException {
        Customer customer = call.session().customer;
        Operation.Channel channel = channel(call.required("channelId"));
        boolean enabled = call.field("enabled") != null ? Boolean.parseBoolean(call.field("enabled")) : customer.disabledChannels.contains(channel.id);
        if (!enabled && channel.id == Operation.MOBILE) {
            throw new BankServer.Refusal(400, "channel_in_use", "Não pode desativar o canal que está a usar.");
        }
        if (enabled) {
            customer.disabledChannels.remove(channel.id);
        } else {
            customer.disabledChannels.add(channel.id);
        }
        Toggled toggled = new Toggled();
        toggled.channelToggleDate = new Date();
        toggled.enabled = enabled;
        call.ok(toggled, "Canal " + channel.description + (enabled ? " ativado." : " desativado."));
    }

    /**
     * Body CheckRequestData: chequeType, quantity (checkbooks), branch (where they are picked up),
     * account or issueAccountId (a current account of the session's group in the type's currency),
     * debitAccountId (where the price is charged; the same account if absent), instructions. The
     * bank's price per checkbook and its tax are debited at once.
     */
    private void requestChecks(Call call) throws IOException {
        Session session = call.session();
        Customer customer = session.customer;
        Bank.CheckType type = null;
        for (Bank.CheckType candidate : bank.checkTypes) {
            if (candidate.checkType.equals(call.field("chequeType"))) {
                type = candidate;
            }
        }
        if (type == null) {
            throw new BankServer.Refusal(400, "invalid_check_type", "Escolha o tipo de cheques.");
        }
        Bank.Branch branch = call.field("branch") == null ? null : bank.branch(Long.valueOf(call.field("branch")));
        if (branch == null) {
            throw new BankServer.Refusal(400, "invalid_branch", "Escolha a agência onde levanta os cheques.");
        }
        String accountId = call.field("issueAccountId") != null ? call.field("issueAccountId") : call.field("account");
        Account account = accountId == null ? null : PaymentsApi.account(session, Long.parseLong(accountId));
        if (account == null || !"DO".equals(account.accountType) || !account.currency.equals(type.currency)) {
            throw new BankServer.Refusal(400, "invalid_account", "Escolha uma conta à ordem em " + type.currency + ".");
        }
        Account debited = call.field("debitAccountId") == null ? account : PaymentsApi.account(session, Long.parseLong(call.field("debitAccountId")));
        if (debited == null || !debited.currency.equals(bank.baseCurrency)) {
            throw new BankServer.Refusal(400, "invalid_account", "A conta a debitar tem de ser em " + bank.baseCurrency + ".");
        }
        int quantity = call.field("quantity") == null ? 0 : Integer.parseInt(call.field("quantity"));
        if (quantity < 1 || quantity > 5) {
            throw new BankServer.Refusal(400, "invalid_quantity", "Pode pedir de 1 a 5 livros de cheques.");
        }
        ChecksIssued issued = new ChecksIssued();
        issued.totalComissions = bank.checkbookPrice.multiply(BigDecimal.valueOf(quantity));
        issued.totalTaxes = issued.totalComissions.multiply(bank.checkbookTaxRate).setScale(2, RoundingMode.HALF_UP);
        issued.totalExpenses = BigDecimal.ZERO;
        issued.totalOtherExpenses = BigDecimal.ZERO;
        issued.totalDebits = issued.totalComissions.add(issued.totalTaxes);
        if (debited.balance.compareTo(issued.totalDebits) < 0) {
            throw new BankServer.Refusal(400, "insufficient_balance", "Saldo insuficiente na conta " + debited.accountNumber + ".");
        }
        Customer.CheckRequest request = new Customer.CheckRequest();
        request.id = customer.checkRequests.size() + 1;
        request.accountId = account.id;
        request.branchId = branch.id;
        request.chequeType = type.checkType;
        request.quantity = quantity;
        request.instructions = call.field("instructions");
        request.date = new Date();
        customer.checkRequests.add(request);
        Operation operation = Operation.record(customer, ChecksApi.CHECKS_TYPE, Operation.PENDING, "Requisição de " + quantity + " × " + type.checkTypeDescription,
                issued.totalDebits, debited.currency, false);
        operation.parameters.add(new Operation.Parameter("Conta", account.accountNumber));
        operation.parameters.add(new Operation.Parameter("Agência", branch.name));
        issued.operationId = operation.id;
        issued.operationNumber = "CHQ-" + operation.id;
        debited.post(issued.totalDebits.negate(), "Requisição de cheques " + issued.operationNumber, issued.operationNumber);
        call.ok(issued, "Cheques pedidos: " + quantity + " × " + type.checkTypeDescription + ", a levantar na " + branch.name + ".");
    }

    /** The check types in the currencies of the session group's current accounts. */
    private void getAvailableChecks(Call call) throws IOException {
        Session session = call.session();
        List<Bank.CheckType> types = new ArrayList<>();
        for (Bank.CheckType type : bank.checkTypes) {
            for (Account account : session.customer.accounts(session.groupId)) {
                if ("DO".equals(account.accountType) && account.currency.equals(type.currency) && !types.contains(type)) {
                    types.add(type);
                }
            }
        }
        call.ok(Collections.singletonMap("types", types));
    }

    /** Query ids (ConversationRemoveListRequestData, repeated): those conversations; without ids, every one. */
    private void deleteListConversation(Call call) throws IOException {
        Customer customer = call.session().customer;
        List<String> ids = call.queries("ids");
        List<Customer.Conversation> gone = new ArrayList<>();
        for (Customer.Conversation conversation : customer.conversations) {
            if (ids.isEmpty() || ids.contains(String.valueOf(conversation.id))) {
                gone.add(conversation);
            }
        }
        if (gone.size() < ids.size()) {
            throw new BankServer.Refusal(404, "conversation_not_found", "Conversa inexistente.");
        }
        customer.conversations.removeAll(gone);
        call.ok();
    }

    private void getOperators(Call call) throws IOException {
        call.session();
        call.ok(Collections.singletonMap("operators", bank.mobileOperators));
    }

    /**
     * Query latitude and longitude (the nearest first, with the distance in metres), pageNumber
     * (from 1) and pageSize; without a place, in the bank's order.
     */
    private void getAgencies(Call call) throws IOException {
        call.session();
        Double latitude = call.query("latitude") == null ? null : Double.valueOf(call.query("latitude"));
        Double longitude = call.query("longitude") == null ? null : Double.valueOf(call.query("longitude"));
        List<Agency> all = new ArrayList<>();
        for (Bank.Branch branch : bank.branches) {
            Agency agency = new Agency();
            agency.id = branch.id.intValue();
            agency.name = branch.name;
            agency.address = new Address();
            String[] parts = branch.address.split(",\\s*");
            agency.address.street = parts[0];
            agency.address.doorNumber = parts.length > 2 ? parts[1] : null;
            agency.address.zipCode = branch.postalCode;
            agency.address.city = branch.city;
            agency.phone = branch.primaryPhoneNumber;
            agency.fax = branch.faxNumber;
            agency.coordinates = new Coordinates();
            agency.coordinates.latitude = branch.latitude;
            agency.coordinates.longitude = branch.longitude;
            agency.province = branch.province;
            Hours hours = new Hours();
            hours.description = branch.schedule;
            agency.schedules.add(hours);
            if (latitude != null && longitude != null) {
                agency.distance = (int) Math.round(metres(latitude, longitude, branch.latitude, branch.longitude));
            }
            all.add(agency);
        }
        if (latitude != null && longitude != null) {
            all.sort(Comparator.comparingInt(agency -> agency.distance));
        }
        int size = call.query("pageSize") == null ? 10 : Integer.parseInt(call.query("pageSize"));
        int page = call.query("pageNumber") == null ? 1 : Integer.parseInt(call.query("pageNumber"));
        Agencies agencies = new Agencies();
        int from = Math.min(all.size(), Math.max(0, (page - 1) * size));
        int to = Math.min(all.size(), from + size);
        agencies.agencies.addAll(all.subList(from, to));
        agencies.moreAgencies = to < all.size();
        agencies.totalNumberOfAgencies = String.valueOf(all.size());
        call.ok(agencies);
    }

    private Operation.Channel channel(String id) {
        for (Operation.Channel channel : bank.channels) {
            if (String.valueOf(channel.id).equals(id)) {
                return channel;
            }
        }
        throw new BankServer.Refusal(404, "channel_not_found", "Canal inexistente.");
    }

    /** The distance on the earth's surface (haversine). */
    private static double metres(double latitude1, double longitude1, double latitude2, double longitude2) {
        double dLatitude = Math.toRadians(latitude2 - latitude1);
        double dLongitude = Math.toRadians(longitude2 - longitude1);
        double a = Math.sin(dLatitude / 2) * Math.sin(dLatitude / 2) + Math.cos(Math.toRadians(latitude1))
                * Math.cos(Math.toRadians(latitude2)) * Math.sin(dLongitude / 2) * Math.sin(dLongitude / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
