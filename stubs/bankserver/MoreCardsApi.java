/*
 * Part of the stand-in for the bank's server (see BankServer): the calls of CardWebRequests that no
 * screen makes, beside CardsApi and on the customer's cards: every card of the customer, the
 * movements in their second form and one movement's information, a picture of the card, its
 * details, its name, and a prepaid card topped up from an account.
 */
package bankserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.imageio.ImageIO;

class MoreCardsApi {

    static final int PAGE_SIZE = 10;
    static final long TOPUP_TYPE = 24;

    private final Bank bank;

    /** What the app reads as CardMovementV2ResponseData. */
    static class MovementV2 {
        String orderNumber;
        String description;
        BigDecimal amount;
        String currency;
        Date transactionDate;
        Date requestDateTime;
        String logCentralId;
        String logCentralNumber;
        String ppdaplication;
    }

    /** What the app reads as ListCardMovementV2ResponseData; the positions name the last movement sent. */
    static class MovementsV2 {
        String datePosition;
        String orderNumberPosition;
        Boolean hasMore;
        List<MovementV2> cardMovements = new ArrayList<>();
    }

    /** What the app reads as CardMovementInfoResponseData. */
    static class MovementInfo {
        String cardNumber;
        String orderNumber;
        String description;
        BigDecimal amount;
        String currency;
        Date transactionDate;
        Date requestDateTime;
        String terminalType;
        String terminalLocation;
        String transactionCode;
    }

    MoreCardsApi(BankServer server) {
        bank = server.getBank();
        server.route("GET", "cards", this::getListCards);
        server.route("GET", "cards/{cardId}/movementsV2", this::getMovementsCardV2);
        server.route("GET", "cards/{cardId}/movement", this::getCardMovementInfo);
        server.route("GET", "cards/{cardId}/image", this::getCardImage);
        server.route("GET", "cards/{cardId}/generic", this::getCardGenericDetails);
        server.route("PUT", "cards", this::setCardName);
        server.route("POST", "cards/{cardId}/topup", this::topupCard);
    }

    /** Every card of the customer, in all its account groups. */
    private void getListCards(Call call) throws IOException {
        call.ok(call.session().customer.cards);
    }

    /** Query CardMovementV2RequestData: size (page size), datePosition and orderNumberPosition of the last movement shown. */
    private void getMovementsCardV2(Call call) throws IOException {
        Customer.Card card = card(call, call.param("cardId"));
        String after = call.query("orderNumberPosition");
        int size = call.query("size") == null ? PAGE_SIZE : Integer.parseInt(call.query("size"));
        List<Customer.CardMovement> found = new ArrayList<>();
        boolean started = after == null;
        for (Customer.CardMovement movement : card.movements) {
            if (started) {
                found.add(movement);
            }
            started |= movement.orderNumber.equals(after);
        }
        if (!started) {
            throw new BankServer.Refusal(400, "invalid_position", "Posição de paginação inválida.");
        }
        MovementsV2 page = new MovementsV2();
        for (Customer.CardMovement movement : found.subList(0, Math.min(size, found.size()))) {
            MovementV2 view = new MovementV2();
            view.orderNumber = movement.orderNumber;
            view.description = movement.description;
            view.amount = movement.amount;
            view.currency = movement.currency;
            view.transactionDate = movement.transactionDate;
            view.requestDateTime = movement.requestDateTime;
            view.logCentralId = String.valueOf(movement.id);
            view.logCentralNumber = movement.transactionCode;
            view.ppdaplication = movement.terminalType;
            page.cardMovements.add(view);
        }
        page.hasMore = found.size() > size;
        if (!page.cardMovements.isEmpty()) {
            MovementV2 last = page.cardMovements.get(page.cardMovements.size() - 1);
            page.orderNumberPosition = last.orderNumber;
            page.datePosition = new SimpleDateFormat(BankServer.DATE_FORMAT).format(last.requestDateTime);
        }
        call.ok(page);
    }

    /** Query CardMovementInfoRequestData: orderNumberPosition (the movement's order number) or logCentralId (its id). */
    private void getCardMovementInfo(Call call) throws IOException {
        Customer.Card card = card(call, call.param("cardId"));
        for (Customer.CardMovement movement : card.movements) {
            if (movement.orderNumber.equals(call.query("orderNumberPosition")) || String.valueOf(movement.id).equals(call.query("logCentralId"))) {
                MovementInfo info = new MovementInfo();
                info.cardNumber = card.cardNumber;
                info.orderNumber = movement.orderNumber;
                info.description = movement.description;
                info.amount = movement.amount;
                info.currency = movement.currency;
                info.transactionDate = movement.transactionDate;
                info.requestDateTime = movement.requestDateTime;
                info.terminalType = movement.terminalType;
                info.terminalLocation = movement.terminalLocation;
                info.transactionCode = movement.transactionCode;
                call.ok(info);
                return;
            }
        }
        throw new BankServer.Refusal(404, "movement_not_found", "Movimento inexistente.");
    }

    /** Query width and height (pixels, 320 by 202 if absent): the card drawn with its product, number and name. */
    private void getCardImage(Call call) throws IOException {
        Customer.Card card = card(call, call.param("cardId"));
        int width = call.query("width") == null ? 320 : Integer.parseInt(call.query("width"));
        int height = call.query("height") == null ? 202 : Integer.parseInt(call.query("height"));
        if (width < 16 || height < 10 || width > 2048 || height > 2048) {
            throw new BankServer.Refusal(400, "invalid_size", "Tamanho inválido.");
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color base = "CREDIT".equals(card.type) ? new Color(0x8C6D1F) : "PREPAID".equals(card.type) ? new Color(0x00796B) : new Color(0x1A3E72);
        graphics.setPaint(new GradientPaint(0, 0, base, width, height, base.darker()));
        graphics.fillRoundRect(0, 0, width, height, width / 16, width / 16);
        graphics.setColor(Color.WHITE);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(8, height / 10)));
        graphics.drawString(card.product, width / 16, height / 5);
        graphics.setFont(new Font(Font.MONOSPACED, Font.BOLD, Math.max(8, height / 9)));
        graphics.drawString(card.cardNumber, width / 16, height * 3 / 5);
        graphics.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.max(8, height / 12)));
        graphics.drawString(card.printedName + "   " + new SimpleDateFormat("MM/yy").format(card.expiryDate), width / 16, height * 17 / 20);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        call.ok("image/png", out.toByteArray());
    }

    private void getCardGenericDetails(Call call) throws IOException {
        Customer.Card card = card(call, call.param("cardId"));
        call.ok(new Lines().group("Cartão")
                .text("Nome", card.name)
                .text("Número", card.cardNumber)
                .text("Nome impresso", card.printedName)
                .text("Produto", card.product)
                .text("Tipo", card.description)
                .text("Estado", card.statusDescriptive)
                .text("Conta associada", card.accountNumber)
                .date("Data de emissão", card.issueDate)
                .date("Validade", card.expiryDate)
                .amount("Saldo", card.balance, card.currency));
    }

    /** Body CardFriendlyNameRequestData: friendlyName, cardNumber (the card's id). */
    private void setCardName(Call call) throws IOException {
        Customer.Card card = card(call, call.required("cardNumber"));
        String name = call.required("friendlyName").trim();
        if (name.isEmpty()) {
            throw new BankServer.Refusal(400, "invalid_name", "Indique um nome para o cartão.");
        }
        card.name = name;
        call.ok(null, "O cartão " + card.cardNumber + " chama-se agora " + name + ".");
    }

    /**
     * Body CreateTransferRequestData: originAccount (an account of the session's group), amount,
     * description. Only a prepaid card is topped up; the account is debited in its currency.
     */
    private void topupCard(Call call) throws IOException {
        Session session = call.session();
        Customer customer = session.customer;
        Customer.Card card = card(call, call.param("cardId"));
        if (!"PREPAID".equals(card.type) || !"ACTIVE".equals(card.status)) {
            throw new BankServer.Refusal(400, "invalid_card", "Só um cartão pré-pago ativo pode ser carregado.");
        }
        Account origin = PaymentsApi.account(session, Long.parseLong(call.required("originAccount")));
        if (origin == null) {
            throw new BankServer.Refusal(400, "invalid_account", "Conta inexistente.");
        }
        BigDecimal amount = TransfersApi.amount(call.required("amount"));
        BigDecimal debit = bank.convert(amount, card.currency, origin.currency);
        if (origin.balance.compareTo(debit) < 0) {
            throw new BankServer.Refusal(400, "insufficient_balance", "Saldo insuficiente na conta " + origin.accountNumber + ".");
        }
        String description = call.field("description") != null ? call.field("description") : "Carregamento do cartão " + card.cardNumber;
        Operation operation = Operation.record(customer, TOPUP_TYPE, Operation.EXECUTED, description, amount, card.currency, false);
        operation.parameters.add(new Operation.Parameter("Conta de origem", origin.accountNumber));
        operation.parameters.add(new Operation.Parameter("Cartão", card.cardNumber));
        origin.post(debit.negate(), description, "CRT-" + operation.id);
        card.balance = (card.balance == null ? BigDecimal.ZERO : card.balance).add(amount);
        Customer.CardMovement movement = new Customer.CardMovement();
        long last = 0;
        for (Customer.Card other : customer.cards) {
            for (Customer.CardMovement earlier : other.movements) {
                last = Math.max(last, earlier.id);
            }
        }
        movement.id = last + 1;
        movement.cardId = card.id;
        movement.orderNumber = "CRT-" + operation.id;
        movement.description = "Carregamento a partir da conta " + origin.accountNumber;
        movement.amount = amount;
        movement.currency = card.currency;
        movement.transactionDate = operation.startDate;
        movement.requestDateTime = operation.startDate;
        movement.terminalType = "APP";
        movement.transactionCode = "TOPUP";
        card.movements.add(0, movement);
        TransfersApi.Transfer transfer = new TransfersApi.Transfer();
        transfer.id = operation.id;
        transfer.operationId = operation.id;
        transfer.type = 1;
        transfer.state = 1;
        transfer.createDate = operation.startDate;
        transfer.creationDate = operation.startDate;
        transfer.stateDate = operation.startDate;
        transfer.originAccountId = origin.id;
        transfer.originAccountNumber = origin.accountNumber;
        transfer.originAccountDescription = origin.description;
        transfer.originAccountBalance = origin.balance;
        transfer.destinationAccountNumber = card.cardNumber;
        transfer.destinationAccountDescription = card.name;
        transfer.description = description;
        transfer.amount = new HomeApi.Money(amount, card.currency);
        call.ok(transfer, "Cartão " + card.cardNumber + " carregado com " + amount.toPlainString() + " " + card.currency + ".");
    }

    /** A card of the customer by its id. */
    private static Customer.Card card(Call call, String id) {
        for (Customer.Card card : call.session().customer.cards) {
            if (String.valueOf(card.id).equals(id)) {
                return card;
            }
        }
        throw new BankServer.Refusal(404, "card_not_found", "Cartão inexistente.");
    }
}
