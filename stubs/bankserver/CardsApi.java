/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/cards, as CardWebRequests calls
 * it: the cards of the session's account group, a card's movements page by page (filtered by
 * date), and cancelling a card.
 */
package bankserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

class CardsApi {

    static final int PAGE_SIZE = 10;

    /** What the app reads as ListCardMovementResponseData; the positions name the last movement sent. */
    static class MovementsPage {
        String datePosition;
        String orderNumberPosition;
        Boolean hasMore;
        List<Customer.CardMovement> cardMovements = new ArrayList<>();
    }

    CardsApi(BankServer server) {
        server.route("GET", "cards/getCards", this::getCards);
        server.route("GET", "cards/{cardId}/movements", this::getMovements);
        server.route("PUT", "cards/{cardId}/cancel", this::cancelCard);
    }

    private void getCards(Call call) throws IOException {
        Session session = call.session();
        List<Customer.Card> cards = new ArrayList<>();
        for (Customer.Card card : session.customer.cards) {
            if (account(session, card) != null) {
                cards.add(card);
            }
        }
        call.ok(cards);
    }

    /**
     * Query CardMovementRequestData: datePosition and orderNumberPosition (where the last page
     * ended, none for the first), beginDate and endDate (days included, in the app's text date
     * format). Newest first.
     */
    private void getMovements(Call call) throws IOException {
        Customer.Card card = card(call);
        LocalDate begin = day(call.query("beginDate"));
        LocalDate end = day(call.query("endDate"));
        String after = call.query("orderNumberPosition");
        List<Customer.CardMovement> found = new ArrayList<>();
        boolean started = after == null;
        for (Customer.CardMovement movement : card.movements) {
            LocalDate date = movement.requestDateTime.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
            if (started && (begin == null || !date.isBefore(begin)) && (end == null || !date.isAfter(end))) {
                found.add(movement);
            }
            started |= movement.orderNumber.equals(after);
        }
        MovementsPage page = new MovementsPage();
        page.cardMovements = found.subList(0, Math.min(PAGE_SIZE, found.size()));
        page.hasMore = found.size() > PAGE_SIZE;
        if (!page.cardMovements.isEmpty()) {
            Customer.CardMovement last = page.cardMovements.get(page.cardMovements.size() - 1);
            page.orderNumberPosition = last.orderNumber;
            page.datePosition = new SimpleDateFormat(BankServer.DATE_FORMAT).format(last.requestDateTime);
        }
        call.ok(page);
    }

    /** Body CardCancelRequest: reason (with the customer's note), observations. */
    private void cancelCard(Call call) throws IOException {
        Customer.Card card = card(call);
        if ("CANCELLED".equals(card.status)) {
            throw new BankServer.Refusal(400, "card_cancelled", "O cartão " + card.cardNumber + " já está cancelado.");
        }
        String reason = call.field("reason");
        if (reason == null || reason.trim().isEmpty()) {
            throw new BankServer.Refusal(400, "invalid_request", "Indique o motivo do cancelamento.");
        }
        card.status = "CANCELLED";
        card.statusDescriptive = "Cancelado";
        card.cancelReason = reason;
        call.ok(null, "O cartão " + card.cardNumber + " foi cancelado.");
    }

    /** A card of the session's group, by the path's id. */
    private Customer.Card card(Call call) {
        Session session = call.session();
        for (Customer.Card card : session.customer.cards) {
            if (String.valueOf(card.id).equals(call.param("cardId")) && account(session, card) != null) {
                return card;
            }
        }
        throw new BankServer.Refusal(404, "card_not_found", "Cartão inexistente.");
    }

    private static Account account(Session session, Customer.Card card) {
        for (Account account : session.customer.accounts(session.groupId)) {
            if (account.accountNumber.equals(card.accountNumber)) {
                return account;
            }
        }
        return null;
    }

    private static LocalDate day(String text) {
        return text == null || text.isEmpty() ? null : LocalDate.parse(text.substring(0, 10));
    }
}
