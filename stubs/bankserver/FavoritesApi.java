/*
 * Part of the stand-in for the bank's server (see BankServer): {ep}/favorites, as
 * FavoriteWebRequests calls it. A favourite names one operation of the customer's history (its
 * number and kind) under an alias; the operation is marked favourite while the favourite lasts.
 * Creating and renaming ask for a challenge first (see Challenge).
 */
package bankserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class FavoritesApi {

    private final Bank bank;

    /** A favourite; the plain fields are what the app reads as FavoriteEntity. */
    static class Favorite {
        long id;
        long customerId;
        /** The kind of operation (an operation type's id). */
        long operationId;
        /** The operation's number in the history. */
        long orderNumber;
        String alias;
        String creationDate;
        String updateDate;
        OperationView customerOperationView;
        Operation.Channel channel;
    }

    /** What the app reads as CustomerOperationEntity. */
    static class OperationView {
        long id;
        Long sessionId;
        int status;
        String startDate;
        String lastChangeDate;
        String endDate;
        Kind operation;
    }

    /** What the app reads as OperationEntity (and ChannelOperationResponseData, OperationTypeFavouriteResponseData). */
    static class Kind {
        long id;
        String name;
        String code;
        String label;
        boolean canBeFavorite = true;
    }

    /** What the app reads as CustomerFavouriteResponseData. */
    static class Created {
        Long id;
        Long sessionId;
        Kind operation;
        Integer status;
        Date startDate;
        Date lastChangeDate;
        Date endDate;
        String description;
        Operation.Channel channel;
        Kind operationType;
        List<Operation.Parameter> parameters;
    }

    /** What the app reads as FavouriteResponseData. */
    static class Done {
        String message;
    }

    FavoritesApi(BankServer server) {
        bank = server.getBank();
        server.route("POST", "favorites", this::createFavourite);
        server.route("GET", "favorites", this::getFavourites);
        server.route("PUT", "favorites", this::editFavourite);
        server.route("DELETE", "favorites/{favouriteId}", this::deleteFavourite);
    }

    /**
     * Body FavouritesCreateRequestData: alias, operationId (the operation's kind), orderNumber (the
     * operation's number), as FavoriteWebRequests.createFavourite fills them.
     */
    private void createFavourite(Call call) throws IOException {
        Session session = call.session();
        Customer customer = session.customer;
        String alias = alias(call.required("alias"));
        Operation operation = null;
        for (Operation candidate : customer.operations) {
            if (String.valueOf(candidate.id).equals(call.required("orderNumber"))) {
                operation = candidate;
            }
        }
        if (operation == null || !String.valueOf(operation.typeId).equals(call.required("operationId"))) {
            throw new BankServer.Refusal(400, "operation_not_found", "Operação inexistente.");
        }
        if (operation.favorite) {
            throw new BankServer.Refusal(400, "already_favorite", "Esta operação já é um favorito.");
        }
        Operation chosen = operation;
        Challenge.require(call, "CREATE_FAVORITE", answer -> {
            Favorite favorite = new Favorite();
            for (Favorite other : customer.favorites) {
                favorite.id = Math.max(favorite.id, other.id);
            }
            favorite.id++;
            favorite.customerId = customer.profile.id;
            favorite.operationId = chosen.typeId;
            favorite.orderNumber = chosen.id;
            favorite.alias = alias;
            favorite.creationDate = text(new Date());
            favorite.updateDate = favorite.creationDate;
            customer.favorites.add(favorite);
            chosen.favorite = true;
            Created created = new Created();
            created.id = favorite.id;
            created.sessionId = session.id;
            created.operation = kind(chosen);
            created.operationType = created.operation;
            created.status = chosen.stateId;
            created.startDate = chosen.startDate;
            created.lastChangeDate = chosen.endDate != null ? chosen.endDate : chosen.startDate;
            created.endDate = chosen.endDate;
            created.description = alias;
            created.channel = Operation.channel(bank, chosen.channelId);
            created.parameters = chosen.parameters;
            answer.ok(created, "Favorito " + alias + " criado.");
        });
    }

    /** The customer's favourites, each with the operation it names. */
    private void getFavourites(Call call) throws IOException {
        Customer customer = call.session().customer;
        List<Favorite> list = new ArrayList<>();
        for (Favorite favorite : customer.favorites) {
            Operation operation = operation(customer, favorite);
            favorite.customerOperationView = new OperationView();
            favorite.customerOperationView.id = operation.id;
            favorite.customerOperationView.status = operation.stateId;
            favorite.customerOperationView.startDate = text(operation.startDate);
            favorite.customerOperationView.lastChangeDate = text(operation.endDate != null ? operation.endDate : operation.startDate);
            favorite.customerOperationView.endDate = operation.endDate == null ? null : text(operation.endDate);
            favorite.customerOperationView.operation = kind(operation);
            favorite.channel = Operation.channel(bank, operation.channelId);
            list.add(favorite);
        }
        call.ok(list);
    }

    /** Body FavouritesEditRequestData: id, alias. */
    private void editFavourite(Call call) throws IOException {
        Customer customer = call.session().customer;
        Favorite favorite = favorite(customer, call.required("id"));
        String alias = alias(call.required("alias"));
        Challenge.require(call, "UPDATE_FAVORITE", answer -> {
            favorite.alias = alias;
            favorite.updateDate = text(new Date());
            answer.ok(done("Favorito " + alias + " atualizado."));
        });
    }

    /** Query isFavoriteId (DeleteFavouriteQueryStringArgs), which must name the same favourite if sent. */
    private void deleteFavourite(Call call) throws IOException {
        Customer customer = call.session().customer;
        Favorite favorite = favorite(customer, call.param("favouriteId"));
        String named = call.query("isFavoriteId");
        if (named != null && !named.equals(String.valueOf(favorite.id))) {
            throw new BankServer.Refusal(400, "invalid_favorite", "Favorito inexistente.");
        }
        customer.favorites.remove(favorite);
        Operation operation = operation(customer, favorite);
        operation.favorite = false;
        call.ok(done("Favorito " + favorite.alias + " apagado."));
    }

    private Kind kind(Operation operation) {
        Kind kind = new Kind();
        kind.id = operation.typeId;
        kind.name = Operation.type(bank, operation.typeId).type;
        kind.code = String.valueOf(operation.typeId);
        kind.label = kind.name;
        return kind;
    }

    private static Operation operation(Customer customer, Favorite favorite) {
        for (Operation operation : customer.operations) {
            if (operation.id == favorite.orderNumber) {
                return operation;
            }
        }
        throw new IllegalStateException("No operation " + favorite.orderNumber);
    }

    private static Favorite favorite(Customer customer, String id) {
        for (Favorite favorite : customer.favorites) {
            if (String.valueOf(favorite.id).equals(id)) {
                return favorite;
            }
        }
        throw new BankServer.Refusal(404, "favorite_not_found", "Favorito inexistente.");
    }

    private static String alias(String alias) {
        if (alias.trim().isEmpty()) {
            throw new BankServer.Refusal(400, "invalid_alias", "Indique o nome do favorito.");
        }
        return alias.trim();
    }

    private static Done done(String message) {
        Done done = new Done();
        done.message = message;
        return done;
    }

    private static String text(Date date) {
        return new SimpleDateFormat(BankServer.DATE_FORMAT).format(date);
    }
}
