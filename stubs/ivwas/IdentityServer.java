/*
 * Each handler reads the request, updates or reads the shared concurrent collections, and replies
 * through answer(); register and isValid meet only through the string key "<decimal nid> <sig>".
 */
package ivwas;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Stand-in for the identity server that the library calls at ivWasUrl (see README.md): a small
 * working server on 127.0.0.1 and a free port, its state in memory. Each answer has the form
 * {"success": true|false, "failMessage": ..., "data": ...}.
 *   POST /v1/did/create             a DidRequest body makes a DID "did:icon:<nid as two hex digits>:<hex id>";
 *                                   data: its document
 *   GET  /v1/did/{did}              data: the document {"id": did, "publicKey": [{"id": "<did>#<keyId>",
 *                                   "publicKeyBase64": the body's publicKey, "revoked": false}]}
 *   POST /v1/credential/register    a CredentialRegRequest body keeps vcSig under the issuer DID's nid
 *   GET  /v1/credential/isValid?nid=<decimal>&sig=<sig>   succeeds only for a registered pair
 *   POST /v1/log/verifyPresentation the body is kept, for getVerifyLogs()
 */
public class IdentityServer {
    private final HttpServer server;
    private final Map<String, JsonObject> documents = new ConcurrentHashMap<>();
    private final Set<String> credentials = ConcurrentHashMap.newKeySet();
    private final List<String> verifyLogs = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();

    private IdentityServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/v1/did/create", ex -> answer(ex, createDid(body(ex))));
        // Catches any method and any path under /v1/did/ except /v1/did/create, which HttpServer
        // routes to its own longer context.
        server.createContext("/v1/did/", ex -> {
            JsonObject document = documents.get(ex.getRequestURI().getPath().substring("/v1/did/".length()));
            answer(ex, document != null ? ok(document) : fail("DID is not found."));
        });
        server.createContext("/v1/credential/register", ex -> answer(ex, register(body(ex))));
        server.createContext("/v1/credential/isValid", ex -> {
            Map<String, String> query = new HashMap<>();
            for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
                query.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
            }
            boolean registered = credentials.contains(query.get("nid") + " " + query.get("sig"));
            answer(ex, registered ? ok(null) : fail("Credential is not registered."));
        });
        server.createContext("/v1/log/verifyPresentation", ex -> {
            verifyLogs.add(body(ex));
            answer(ex, ok(null));
        });
        server.start();
    }

    public static IdentityServer start() throws IOException {
        return new IdentityServer();
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The bodies posted to /v1/log/verifyPresentation, oldest first.
     */
    public List<String> getVerifyLogs() {
        return verifyLogs;
    }

    public void stop() {
        server.stop(0);
    }

    private JsonObject createDid(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        byte[] id = new byte[20];
        random.nextBytes(id);
        String did = String.format("did:icon:%02x:%040x", Integer.parseInt(request.get("nid").getAsString()),
                new BigInteger(1, id));

        JsonObject key = new JsonObject();
        key.addProperty("id", did + "#" + request.get("keyId").getAsString());
        key.addProperty("publicKeyBase64", request.get("publicKey").getAsString());
        key.addProperty("revoked", false);
        JsonArray keys = new JsonArray();
        keys.add(key);
        JsonObject document = new JsonObject();
        document.addProperty("id", did);
        document.add("publicKey", keys);
        documents.put(did, document);
        return ok(document);
    }

    private JsonObject register(String body) {
        JsonObject request = JsonParser.parseString(body).getAsJsonObject();
        String nid = request.get("issuerDid").getAsString().split(":")[2];
        // The issuer DID holds nid as hex digits, so it is parsed base 16 to match the decimal nid
        // that isValid gets; for example did:icon:01:... stores the key "1 <sig>".
        credentials.add(Integer.parseInt(nid, 16) + " " + request.get("vcSig").getAsString());
        return ok(null);
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        response.add("data", data);
        return response;
    }

    private static JsonObject fail(String failMessage) {
        JsonObject response = new JsonObject();
        response.addProperty("success", false);
        response.addProperty("failMessage", failMessage);
        return response;
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return new String(body.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void answer(HttpExchange exchange, JsonObject response) throws IOException {
        byte[] bytes = response.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        // Every answer, failed or not, goes out with HTTP status 200, so callers must read the
        // success field.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
