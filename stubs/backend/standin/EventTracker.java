/*
 * Stand-in for the event tracker's side of the backend, which can't be had here: the connector
 * that tells the app where the tracker is and as whom to post (settings in
 * stubs/data/eventtracker.json), the tracker itself (Basic credentials, records the events it
 * accepts) and the CSR lookup that gives a phone number's CSR id (stubs/data/subscribers.json).
 * Registered on the Backend's server by its constructor.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.UUID;

public class EventTracker {

    /** Paths: the app's url_et_helper_service and url_csr_lookup_service; the tracker's own. */
    public static final String CONNECTOR = "/eventtracker/connector";
    public static final String TRACKER = "/eventtracker/events";
    public static final String CSR_LOOKUP = "/csr/lookup";

    private final Backend backend;
    private final Path dataDir;

    private EventTracker(Backend backend, Path dataDir) {
        this.backend = backend;
        this.dataDir = dataDir;
    }

    static void register(HttpServer server, Backend backend, Path dataDir) {
        EventTracker tracker = new EventTracker(backend, dataDir);
        server.createContext(CONNECTOR, tracker::connector);
        server.createContext(TRACKER, tracker::tracker);
        server.createContext(CSR_LOOKUP, tracker::csrLookup);
    }

    /** The tracker's address on this server and its credentials, in the app's encoding. */
    private void connector(HttpExchange exchange) throws IOException {
        Backend.readBody(exchange);
        backend.received(CONNECTOR).add(exchange.getRequestMethod());
        if (backend.forced(exchange)) {
            return;
        }
        JsonObject settings = settings();
        JsonObject answer = new JsonObject();
        answer.addProperty("host", "http://" + exchange.getRequestHeaders().getFirst("Host") + TRACKER);
        answer.addProperty("login", settings.get("login").getAsString());
        answer.addProperty("password", settings.get("password").getAsString());
        Backend.answer(exchange, 200, Base64.getEncoder()
                .encodeToString(answer.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Challenges a request without the right Basic credentials; records an accepted event and
     * answers its session guid, or a new one when it carries none.
     */
    private void tracker(HttpExchange exchange) throws IOException {
        String body = Backend.readBody(exchange);
        if (backend.forced(exchange)) {
            return;
        }
        JsonObject settings = settings();
        String expected = "Basic " + Base64.getEncoder().encodeToString((settings.get("login").getAsString()
                + ":" + settings.get("password").getAsString()).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"eventtracker\"");
            Backend.answer(exchange, 401, "Unauthorized");
            return;
        }
        JsonObject event;
        try {
            event = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            Backend.answer(exchange, 400, "Not a JSON object");
            return;
        }
        if (!event.has("type")) {
            Backend.answer(exchange, 400, "No event type");
            return;
        }
        backend.received(TRACKER).add(body);
        JsonElement session = event.get("sessionGuid");
        JsonObject answer = new JsonObject();
        answer.addProperty("sessionGuid", session != null ? session.getAsString() : UUID.randomUUID().toString());
        Backend.answer(exchange, 200, answer.toString());
    }

    /** The CSR id of the number in the form field encodedMSISDN, as plain text; 404 if unknown. */
    private void csrLookup(HttpExchange exchange) throws IOException {
        String msisdn = Backend.decode(Backend.parseForm(Backend.readBody(exchange)).get("encodedMSISDN"));
        backend.received(CSR_LOOKUP).add(String.valueOf(msisdn));
        if (backend.forced(exchange)) {
            return;
        }
        for (JsonElement subscriber : read("subscribers.json").getAsJsonArray()) {
            if (subscriber.getAsJsonObject().get("msisdn").getAsString().equals(msisdn)) {
                Backend.answer(exchange, 200, subscriber.getAsJsonObject().get("csrId").getAsString());
                return;
            }
        }
        Backend.answer(exchange, 404, "Unknown number");
    }

    private JsonObject settings() throws IOException {
        return read("eventtracker.json").getAsJsonObject();
    }

    private JsonElement read(String file) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(dataDir.resolve(file)), StandardCharsets.UTF_8));
    }
}
