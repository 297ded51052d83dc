/*
 * Part of the stand-in for the bank's server (see BankServer): one request and its answer.
 */
package bankserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Call {

    final String method;
    private final Bank bank;
    private final HttpExchange exchange;
    private final String[] segments;
    private final Map<String, List<String>> query = new HashMap<>();
    private final Map<String, String> params = new HashMap<>();
    private final byte[] raw;
    private final String body;
    private JsonObject json;
    private Session session;

    Call(Bank bank, HttpExchange exchange) throws IOException {
        this.bank = bank;
        this.exchange = exchange;
        method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        segments = path.isEmpty() ? new String[0] : path.split("/");
        String rawQuery = exchange.getRequestURI().getRawQuery();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                String key = decode(equals < 0 ? pair : pair.substring(0, equals));
                String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
                query.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }
        raw = exchange.getRequestBody().readAllBytes();
        body = new String(raw, StandardCharsets.UTF_8);
    }

    private static String decode(String text) throws UnsupportedEncodingException {
        return URLDecoder.decode(text, "UTF-8");
    }

    boolean matches(String[] pattern) {
        if (pattern.length != segments.length) {
            return false;
        }
        params.clear();
        for (int i = 0; i < pattern.length; i++) {
            if (pattern[i].startsWith("{")) {
                params.put(pattern[i].substring(1, pattern[i].length() - 1), segments[i]);
            } else if (!pattern[i].equals(segments[i])) {
                return false;
            }
        }
        return true;
    }

    /** A path segment named {name} in the route's pattern. */
    public String param(String name) {
        return params.get(name);
    }

    /** The first value of a query parameter, or null. */
    public String query(String name) {
        List<String> values = query.get(name);
        return values == null ? null : values.get(0);
    }

    /** Every value of a repeated query parameter (a list field of the query args), maybe none. */
    public List<String> queries(String name) {
        List<String> values = query.get(name);
        return values == null ? new ArrayList<>() : values;
    }

    /** A string field of the JSON body, or null. */
    public String field(String name) {
        if (json == null) {
            JsonElement element = body.trim().isEmpty() ? null : new JsonParser().parse(body);
            json = element != null && element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        }
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    /** An object field of the JSON body, or null. */
    public JsonObject object(String name) {
        JsonElement element = new JsonParser().parse(body);
        JsonElement value = element.isJsonObject() ? element.getAsJsonObject().get(name) : null;
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    /** A string field of the JSON body that the request must carry. */
    public String required(String name) {
        String value = field(name);
        if (value == null) {
            throw new BankServer.Refusal(400, "invalid_request", "Falta o campo " + name + ".");
        }
        return value;
    }

    /** The body as sent (e.g. a multipart upload). */
    public byte[] raw() {
        return raw;
    }

    /** A request header, or null. */
    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The session named by the token query parameter; refused when unknown or expired. */
    public Session session() {
        if (session == null) {
            session = bank.session(query("token"));
        }
        return session;
    }

    /** Answers with a session just opened (login). */
    void open(Session session) {
        this.session = session;
    }

    public void ok() throws IOException {
        ok(null);
    }

    public void ok(Object data) throws IOException {
        answer(200, BankServer.envelope(session, data));
    }

    /** Answers with a message for the app to show (HeaderResponseData.message). */
    public void ok(Object data, String message) throws IOException {
        JsonObject envelope = BankServer.envelope(session, data);
        envelope.addProperty("message", message);
        answer(200, envelope);
    }

    public void ok(String contentType, byte[] bytes) throws IOException {
        BankServer.write(exchange, 200, contentType, bytes);
    }

    void answer(int status, JsonObject envelope) throws IOException {
        BankServer.writeJson(exchange, status, envelope);
    }
}
