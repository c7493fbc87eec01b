package foundation.icon.icx;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import foundation.icon.icx.transport.jsonrpc.RpcItem;
import foundation.icon.icx.transport.jsonrpc.RpcObject;
import foundation.icon.icx.transport.jsonrpc.RpcValue;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/*
 * Stand-in for the blockchain client library foundation.icon.icx (see README.md). No blockchain can
 * be had here, so this IconService is itself the network: it keeps in memory the state of one
 * credential-info contract and runs its methods. It checks no signature.
 *
 * Writes, sent with sendTransaction, which returns the transaction hash (the JWTs are those that
 * the project's *ScoreParameter classes build):
 *   register          param credentialJwt: a CredentialInfoScoreParameter JWT
 *   registerList      param credentialJwtList: a JSON array of such JWTs
 *   revoke            param credentialJwt: a RevokeCredentialInfoScoreParameter JWT
 *   addRejectHistory  param rejectJwt: a RejectHistoryScoreParameter JWT
 * Reads, run with call(...).execute(), each answering an RpcValue:
 *   get(sig)                the credential info as JSON: issuerDid, holderDid, sig, issueDate,
 *                           expiryDate, isRevoke, created, and once revoked revokeDate and revoked
 *                           (all dates in seconds)
 *   isValid(sig)            "0x1" when registered and not revoked, else "0x0"
 *   getRejectHistory(vcId)  {"count": n, "history": [{"tx_hash": ..., "reject_code": ...}, ...]}
 *   getUndertakerList()     a JSON array of the addresses that have written to the contract
 * An unknown method or credential fails with IOException.
 */
public class IconService {
    private final Map<String, JsonObject> credentials = new HashMap<>();
    private final Map<String, JsonArray> rejectHistory = new HashMap<>();
    private final Set<String> undertakers = new LinkedHashSet<>();
    private final SecureRandom random = new SecureRandom();

    public <T> Request<T> call(Call<T> call) {
        return () -> call.getResponseType().cast(read(call.getMethod(), call.getParams()));
    }

    public synchronized String sendTransaction(Transaction transaction) throws IOException {
        byte[] hash = new byte[32];
        random.nextBytes(hash);
        String txHash = "0x" + String.format("%064x", new BigInteger(1, hash));
        long now = System.currentTimeMillis() / 1000L;
        RpcObject params = transaction.getParams();

        switch (transaction.getMethod()) {
            case "register":
                register(claims(param(params, "credentialJwt")), now);
                break;
            case "registerList":
                for (JsonElement jwt : JsonParser.parseString(param(params, "credentialJwtList")).getAsJsonArray()) {
                    register(claims(jwt.getAsString()), now);
                }
                break;
            case "revoke":
                JsonObject revoke = claims(param(params, "credentialJwt"));
                JsonObject info = find(revoke.get("sig").getAsString());
                info.addProperty("isRevoke", true);
                info.add("revokeDate", revoke.get("revokeDate"));
                info.addProperty("revoked", now);
                break;
            case "addRejectHistory":
                JsonObject reject = claims(param(params, "rejectJwt"));
                JsonObject entry = new JsonObject();
                entry.addProperty("tx_hash", txHash);
                entry.add("reject_code", reject.get("rejectCode"));
                rejectHistory.computeIfAbsent(reject.get("vcId").getAsString(), k -> new JsonArray()).add(entry);
                break;
            default:
                throw new IOException("Method not found: " + transaction.getMethod());
        }
        undertakers.add(transaction.getFrom().toString());
        return txHash;
    }

    private synchronized RpcItem read(String method, RpcObject params) throws IOException {
        switch (method) {
            case "get":
                return new RpcValue(find(param(params, "sig")).toString());
            case "isValid":
                JsonObject info = credentials.get(param(params, "sig"));
                return new RpcValue(info != null && !info.get("isRevoke").getAsBoolean() ? "0x1" : "0x0");
            case "getRejectHistory":
                JsonArray history = rejectHistory.getOrDefault(param(params, "vcId"), new JsonArray());
                JsonObject result = new JsonObject();
                result.addProperty("count", history.size());
                result.add("history", history);
                return new RpcValue(result.toString());
            case "getUndertakerList":
                JsonArray list = new JsonArray();
                undertakers.forEach(list::add);
                return new RpcValue(list.toString());
            default:
                throw new IOException("Method not found: " + method);
        }
    }

    private void register(JsonObject claims, long now) {
        JsonObject info = claims.deepCopy();
        info.remove("revokeDate");
        info.addProperty("isRevoke", false);
        info.addProperty("created", now);
        credentials.put(info.get("sig").getAsString(), info);
    }

    private JsonObject find(String sig) throws IOException {
        JsonObject info = credentials.get(sig);
        if (info == null) {
            throw new IOException("Credential not found: " + sig);
        }
        return info;
    }

    private static String param(RpcObject params, String name) {
        return ((RpcValue) params.getItem(name)).asString();
    }

    private static JsonObject claims(String jwt) {
        byte[] payload = Base64.getUrlDecoder().decode(jwt.split("\\.")[1]);
        return JsonParser.parseString(new String(payload, StandardCharsets.UTF_8)).getAsJsonObject();
    }
}
