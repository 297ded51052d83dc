/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/transfers/recurring, the
 * scheduled transfers of the customer's accounts, as TransfersWebRequests and the schedule screens
 * call it. Creating, changing and cancelling a schedule each ask for a challenge.
 */
package bankserver;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class SchedulesApi {

    private final Bank bank;

    /** What the app reads as ScheduleListEntity. */
    static class ScheduleList {
        List<Schedule> transferScheduleList = new ArrayList<>();
    }

    /** What the app reads as CreateTransferRecurringResponseData. */
    static class Created {
        Long operationId;
        Long id;
        int type;
        int state;
        String creationDate;
        String originAccountNumber;
        String originAccountDescription;
        String originNib;
        String originIban;
        String destinationAccountNumber;
        String description;
        HomeApi.Money amount;
        int frequency;
    }

    SchedulesApi(BankServer server) {
        bank = server.getBank();
        server.route("GET", "transfers/recurring", this::getListTransfersRecurring);
        server.route("POST", "transfers/recurring/create", this::createTransferRecurring);
        server.route("DELETE", "transfers/recurring/delete", this::deleteTransfersRecurring);
        server.route("GET", "transfers/recurring/{id}", this::getTransferRecurring);
        server.route("PUT", "transfers/recurring/{id}", this::updateTransferRecurring);
    }

    /**
     * The schedules from the accounts of the session's group. Query TransfersRecurringQueryStringArgs,
     * each optional: accountId (origin), currency, beginDate and endDate (begin date within),
     * minAmount, maxAmount, transferType (1 account or NIB, 2 beneficiary).
     */
    private void getListTransfersRecurring(Call call) throws IOException {
        Session session = call.session();
        String accountId = call.query("accountId");
        String currency = call.query("currency");
        String from = call.query("beginDate");
        String to = call.query("endDate");
        String min = call.query("minAmount");
        String max = call.query("maxAmount");
        String type = call.query("transferType");
        ScheduleList list = new ScheduleList();
        for (Schedule schedule : session.customer.schedules) {
            Account origin = session.customer.getAccount(schedule.originAccount);
            if (!origin.group.equals(session.groupId)
                    || (accountId != null && !accountId.equals(String.valueOf(schedule.originAccount)))
                    || (currency != null && !currency.equals(schedule.currency))
                    || (from != null && schedule.beginDate.substring(0, 10).compareTo(from.substring(0, 10)) < 0)
                    || (to != null && schedule.beginDate.substring(0, 10).compareTo(to.substring(0, 10)) > 0)
                    || (min != null && schedule.amount.compareTo(new BigDecimal(min)) < 0)
                    || (max != null && schedule.amount.compareTo(new BigDecimal(max)) > 0)
                    || (type != null && !type.equals(schedule.transferType == 1 ? "1" : "2"))) {
                continue;
            }
            list.transferScheduleList.add(view(session.customer, schedule));
        }
        call.ok(list);
    }

    private void getTransferRecurring(Call call) throws IOException {
        Customer customer = call.session().customer;
        call.ok(view(customer, find(customer, call.param("id"))));
    }

    /** Body CreateScheduleRequest; query ChallengeQueryStringArgs. */
    private void createTransferRecurring(Call call) throws IOException {
        Customer customer = call.session().customer;
        Schedule schedule = read(bank, customer, call);
        Challenge.require(call, "SCHEDULE_CREATE", c -> {
            add(bank, customer, schedule);
            Account origin = customer.getAccount(schedule.originAccount);
            Created created = new Created();
            created.id = schedule.id;
            created.operationId = schedule.id;
            created.type = schedule.transferType;
            created.state = schedule.status;
            created.creationDate = new SimpleDateFormat(BankServer.DATE_FORMAT).format(new Date());
            created.originAccountNumber = origin.accountNumber;
            created.originAccountDescription = origin.description;
            created.originNib = origin.nib;
            created.originIban = origin.iban;
            created.destinationAccountNumber = schedule.destinationAccountNumber;
            created.description = schedule.description;
            created.amount = new HomeApi.Money(schedule.amount, schedule.currency);
            created.frequency = schedule.period;
            TransfersApi.ok(c, created, "Agendamento criado com sucesso.");
        });
    }

    /**
     * Body CreateScheduleRequest with scheduleStatus: 1 active, 3 suspended, 4 cancelled (the
     * schedule is removed); query ChallengeQueryStringArgs. Answers the schedule as it now stands.
     */
    private void updateTransferRecurring(Call call) throws IOException {
        Customer customer = call.session().customer;
        Schedule stored = find(customer, call.param("id"));
        Schedule schedule = read(bank, customer, call);
        schedule.id = stored.id;
        Challenge.require(call, "SCHEDULE_UPDATE", c -> {
            int index = customer.schedules.indexOf(stored);
            if (schedule.status == 4) {
                customer.schedules.remove(index);
                TransfersApi.ok(c, null, "Agendamento cancelado com sucesso.");
            } else {
                customer.schedules.set(index, schedule);
                TransfersApi.ok(c, view(customer, schedule), "Agendamento alterado com sucesso.");
            }
        });
    }

    /** Body DeleteTransfersRecurringRequestData: accountId, transferId; query ChallengeQueryStringArgs. */
    private void deleteTransfersRecurring(Call call) throws IOException {
        Customer customer = call.session().customer;
        Schedule schedule = find(customer, call.required("transferId"));
        Challenge.require(call, "SCHEDULE_DELETE", c -> {
            customer.schedules.remove(schedule);
            TransfersApi.ok(c, null, "Agendamento cancelado com sucesso.");
        });
    }

    private static Schedule find(Customer customer, String id) {
        for (Schedule schedule : customer.schedules) {
            if (String.valueOf(schedule.id).equals(id)) {
                return schedule;
            }
        }
        throw new BankServer.Refusal(404, "schedule_not_found", "Agendamento inexistente.");
    }

    /** The schedule with its beneficiary as it now stands. */
    private static Schedule view(Customer customer, Schedule schedule) {
        schedule.beneficiary = null;
        for (Customer.Beneficiary beneficiary : customer.beneficiaries) {
            if (schedule.beneficiaryId != null && beneficiary.id == schedule.beneficiaryId) {
                schedule.beneficiary = beneficiary;
            }
        }
        return schedule;
    }

    /** Keeps a new schedule under the bank's next schedule id. */
    static void add(Bank bank, Customer customer, Schedule schedule) {
        schedule.id = 0;
        for (Customer other : bank.customers) {
            for (Schedule existing : other.schedules) {
                schedule.id = Math.max(schedule.id, existing.id);
            }
        }
        schedule.id++;
        customer.schedules.add(schedule);
    }

    /**
     * A schedule from the body fields shared by CreateScheduleRequest and CreateTransferRequestData:
     * originAccount (one of the customer's), amount, description, genericDestination, beneficiaryId,
     * beginDate (today when absent), endDate, schedulePeriod, scheduleMold, totalTimes,
     * scheduleStatus. Dates keep their day.
     */
    static Schedule read(Bank bank, Customer customer, Call call) {
        Account origin = customer.getAccount(Long.parseLong(call.required("originAccount")));
        if (origin == null) {
            throw new BankServer.Refusal(400, "invalid_account", "Conta de origem inexistente.");
        }
        Schedule schedule = new Schedule();
        schedule.originAccount = origin.id;
        schedule.currency = origin.currency;
        schedule.amount = TransfersApi.amount(call.required("amount"));
        schedule.description = call.field("description");
        String number = call.required("genericDestination").replace(" ", "");
        Account destination = TransfersApi.account(bank, number);
        if (destination != null && customer.accounts.contains(destination)) {
            schedule.destinationAccount = destination.id;
            number = destination.accountNumber;
        }
        schedule.destinationAccountNumber = number;
        String beneficiaryId = call.field("beneficiaryId");
        schedule.beneficiaryId = beneficiaryId == null ? null : Long.valueOf(beneficiaryId);
        schedule.transferType = beneficiaryId == null ? 1 : 2;
        String begin = call.field("beginDate");
        schedule.beginDate = (begin == null ? LocalDate.now().toString() : begin.substring(0, 10)) + "T00:00:00";
        String end = call.field("endDate");
        schedule.endDate = end == null ? null : end.substring(0, 10) + "T00:00:00";
        String period = call.field("schedulePeriod");
        schedule.period = period == null ? 0 : Integer.parseInt(period);
        String mold = call.field("scheduleMold");
        schedule.mold = mold == null ? 0 : Integer.parseInt(mold);
        String totalTimes = call.field("totalTimes");
        schedule.totalTimes = totalTimes == null ? null : Integer.valueOf(totalTimes);
        String status = call.field("scheduleStatus");
        schedule.status = status == null || status.equals("0") ? 1 : Integer.parseInt(status);
        return schedule;
    }
}
