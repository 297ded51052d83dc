/*
 * Stand-in for the bank's server, which cannot be had: a small HTTP server on the JDK's
 * com.sun.net.httpserver. It keeps the bank's state in memory, loaded at start from one plain data
 * file (bank.json), and computes every answer from the request and that state. Each answer is the
 * envelope the app parses into HeaderResponseData, with the result under "data"; a refusal carries
 * "code" and "message" as ErrorMessageMapper reads them. Endpoints are added per area (the *Api
 * classes); the paths are those the app builds from the base URL it is given.
 */
package bankserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BankServer {

    public static final int DEFAULT_PORT = 8080;
    public static final String DEFAULT_DATA_FILE = "stubs/bankserver/bank.json";
    /** The app's Gson date format (WebRequests2.buildGson). */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /** Writes answers; transient fields are the bank's own and never leave it. */
    static final Gson GSON = new GsonBuilder().setDateFormat(DATE_FORMAT).create();

    /** One endpoint's work on a call. */
    public interface Handler {
        void handle(Call call) throws IOException;
    }

    /** A refusal: the HTTP status and the error code and message the app maps. */
    public static class Refusal extends RuntimeException {
        final int status;
        final String code;

        public Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private static class Route {
        final String method;
        final String[] pattern;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.pattern = pattern.isEmpty() ? new String[0] : pattern.split("/");
            this.handler = handler;
        }
    }

    private final Bank bank;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<Route> routes = new ArrayList<>();

    private BankServer(int port, Bank bank) throws IOException {
        this.bank = bank;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::dispatch);
        server.setExecutor(executor);
        new AuthenticationApi(this);
        new MenuApi(this);
        new NotificationsApi(this);
        new HomeApi(this);
        new CustomersApi(this);
        new AccountsApi(this);
        new FinancialApi(this);
        new ExtractsApi(this);
        new OperationsApi(this);
        new ConversationsApi(this);
        new ChallengesApi(this);
        new TransfersApi(this);
        new SchedulesApi(this);
        new BeneficiariesApi(this);
        new ExchangeApi(this);
        new TermsApi(this);
        new KambaApi(this);
        new FavoritesApi(this);
        new CreateCustomerApi(this);
        new AoPaymentsApi(this);
        new MoreAccountsApi(this);
        new MoreCardsApi(this);
        new MoreTransfersApi(this);
        new MoreOperationsApi(this);
        new MigrationApi(this);
        new HockeyApi(this);
        new PaymentsApi(this);
        new MzPaymentsApi(this);
        new SignaturesApi(this);
        new ChecksApi(this);
        new CardsApi(this);
    }

    /** Starts a server on 127.0.0.1; port 0 takes a free port (see getPort). */
    public static BankServer start(int port, Path dataFile) throws IOException {
        BankServer bankServer = new BankServer(port, Bank.load(dataFile));
        bankServer.server.start();
        return bankServer;
    }

    /**
     * Arguments: [port [data file]]; otherwise the system properties bankserver.port and
     * bankserver.data, otherwise 8080 and stubs/bankserver/bank.json (from the project root).
     */
    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("bankserver.port", String.valueOf(DEFAULT_PORT)));
        Path dataFile = Paths.get(args.length > 1 ? args[1] : System.getProperty("bankserver.data", DEFAULT_DATA_FILE));
        BankServer bankServer = start(port, dataFile);
        System.out.println("Bank server on " + bankServer.getEndpoint() + " with " + dataFile.toAbsolutePath());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The base URL to give WebRequestsContainer.init (every path of the app hangs from it). */
    public String getEndpoint() {
        return "http://127.0.0.1:" + getPort();
    }

    public Bank getBank() {
        return bank;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Registers an endpoint; a pattern segment {name} takes any value, read with call.param(name). */
    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Call call = new Call(bank, exchange);
        try {
            synchronized (bank) {
                Route route = find(call);
                if (route == null) {
                    throw new Refusal(404, "not_found", "Serviço inexistente: " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
                }
                route.handler.handle(call);
            }
        } catch (Refusal refusal) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", refusal.code);
            envelope.addProperty("message", refusal.getMessage());
            envelope.addProperty("errorLevel", "ERROR");
            envelope.addProperty("inDegradedMode", false);
            call.answer(refusal.status, envelope);
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject envelope = new JsonObject();
            envelope.addProperty("code", "internal_error");
            envelope.addProperty("message", String.valueOf(e));
            envelope.addProperty("errorLevel", "ERROR");
            call.answer(500, envelope);
        }
    }

    /** The matching route with the most fixed segments (accounts/offline before accounts/{id}), the first on a tie. */
    private Route find(Call call) {
        Route found = null;
        int fixed = -1;
        for (Route route : routes) {
            if (route.method.equals(call.method) && call.matches(route.pattern)) {
                int count = 0;
                for (String segment : route.pattern) {
                    count += segment.startsWith("{") ? 0 : 1;
                }
                if (count > fixed) {
                    found = route;
                    fixed = count;
                }
            }
        }
        if (found != null) {
            call.matches(found.pattern);
        }
        return found;
    }

    /** The success envelope: the session's header fields and the data, if any. */
    static JsonObject envelope(Session session, Object data) {
        JsonObject envelope = new JsonObject();
        if (session != null) {
            envelope.addProperty("remainingSecondsForSessionExpire", session.remainingSeconds());
            envelope.addProperty("sessionSuspensionDate", new SimpleDateFormat(DATE_FORMAT).format(session.getExpiryDate()));
        }
        envelope.addProperty("inDegradedMode", false);
        if (data != null) {
            JsonElement element = GSON.toJsonTree(data);
            envelope.add("data", element);
        }
        return envelope;
    }

    static void writeJson(HttpExchange exchange, int status, JsonObject json) throws IOException {
        write(exchange, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void write(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
