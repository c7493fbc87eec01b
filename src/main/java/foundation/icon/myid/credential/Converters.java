/*
 * Supplies Gson adapters that turn CredentialInfo into JSON and back, and that write
 * RejectHistory. gson() registers them into one Gson instance, creating it on first call. Dates
 * travel as epoch seconds. The serializer writes the stored seconds, and the deserializer
 * multiplies by 1000 to make a Date that the builder divides back. A round trip keeps the value,
 * but type always comes back as COMMON, because it is never written.
 */
package foundation.icon.myid.credential;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import foundation.icon.myid.history.RejectHistory;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;
import java.util.Optional;

import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_CREATED;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_EXPIRY_DATE;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_HOLDER_DID;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_ISSUER_DID;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_ISSUE_DATE;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_REVOKED;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_REVOKE_DATE;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_REVOKE_STATUS;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_REVOKE_STATUS2;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_SIGNATURE;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_TYPE_COMMON;
import static foundation.icon.myid.core.PropertyName.REJECT_HISTORY_COUNT;
import static foundation.icon.myid.core.PropertyName.REJECT_HISTORY_HISTORY;
import static foundation.icon.myid.core.PropertyName.REJECT_HISTORY_REJECT_CODE;
import static foundation.icon.myid.core.PropertyName.REJECT_HISTORY_TX_HASH;

public class Converters {
    /**
     * Created on the first call to gson() and reused after that.
     */
    private static Gson GSON;

    /**
     * Writes the three required fields every time. Optional fields are left out when null, and
     * created and revoked are left out when 0.
     */
    public static class CredentialInfoSerializer implements JsonSerializer<CredentialInfo> {

        @Override
        public JsonElement serialize(CredentialInfo src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject credentialInfo = new JsonObject();
            credentialInfo.addProperty(CREDENTIAL_INFO_ISSUER_DID, src.getIssuerDid());
            credentialInfo.addProperty(CREDENTIAL_INFO_HOLDER_DID, src.getHolderDid());
            credentialInfo.addProperty(CREDENTIAL_INFO_SIGNATURE, src.getSig());

            // Null dates are left out rather than written as JSON null, which the deserializer's
            // has() checks rely on.
            Optional<Long> issueDate = Optional.ofNullable(src.getIssueDate());
            if (issueDate.isPresent()) {
                credentialInfo.addProperty(CREDENTIAL_INFO_ISSUE_DATE, src.getIssueDate());
            }

            Optional<Long> revokeDate = Optional.ofNullable(src.getRevokeDate());
            if (revokeDate.isPresent()) {
                credentialInfo.addProperty(CREDENTIAL_INFO_REVOKE_DATE, src.getRevokeDate());
            }

            Optional<Long> expiryDate = Optional.ofNullable(src.getExpiryDate());
            if (expiryDate.isPresent()) {
                credentialInfo.addProperty(CREDENTIAL_INFO_EXPIRY_DATE, src.getExpiryDate());
            }

            if (src.getIsRevoke() != null) {
                credentialInfo.addProperty(CREDENTIAL_INFO_REVOKE_STATUS, src.getIsRevoke());
            }

            // 0 stands for unset here, so a real value of 0 is also left out.
            if(src.getCreated() != 0L) {
                credentialInfo.addProperty(CREDENTIAL_INFO_CREATED, src.getCreated());
            }
            if(src.getRevoked() != 0L) {
                credentialInfo.addProperty(CREDENTIAL_INFO_REVOKED, src.getRevoked());
            }

            return credentialInfo;
        }
    }

    /**
     * Builds a COMMON CredentialInfo, so none of the REGIST or REVOKE date checks in build apply.
     * issuerDid, holderDid and sig must be present; a missing one fails on the null element. A
     * missing created reads as 0, the unset value that the serializer leaves out.
     */
    public static class CredentialInfoDeserializer implements JsonDeserializer<CredentialInfo> {

        @Override
        public CredentialInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Input that is not a JSON object throws an IllegalStateException from
            // getAsJsonObject.
            JsonObject credentialInfo = json.getAsJsonObject();

            CredentialInfo.Builder builder = new CredentialInfo.Builder()
                    .type(CREDENTIAL_INFO_TYPE_COMMON)
                    .issuerDid(credentialInfo.get(CREDENTIAL_INFO_ISSUER_DID).getAsString())
                    .holderDid(credentialInfo.get(CREDENTIAL_INFO_HOLDER_DID).getAsString())
                    .sig(credentialInfo.get(CREDENTIAL_INFO_SIGNATURE).getAsString())
                    .created(credentialInfo.has(CREDENTIAL_INFO_CREATED)
                            ? credentialInfo.get(CREDENTIAL_INFO_CREATED).getAsLong() : 0L);

            if (credentialInfo.has(CREDENTIAL_INFO_ISSUE_DATE)) {
                // The stored value is in seconds and Date wants milliseconds. For example,
                // 1600000000 becomes Date(1600000000000), and the builder turns it back into
                // 1600000000.
                builder.issueDate(new Date(credentialInfo.get(CREDENTIAL_INFO_ISSUE_DATE).getAsLong() * 1000L));
            }
            if (credentialInfo.has(CREDENTIAL_INFO_REVOKE_DATE)) {
                builder.revokeDate(new Date(credentialInfo.get(CREDENTIAL_INFO_REVOKE_DATE).getAsLong() * 1000L));
            }
            if (credentialInfo.has(CREDENTIAL_INFO_EXPIRY_DATE)) {
                builder.expiryDate(new Date(credentialInfo.get(CREDENTIAL_INFO_EXPIRY_DATE).getAsLong() * 1000L));
            }
            // When both spellings are present, is_revoke wins and isRevoke is ignored.
            if (credentialInfo.has(CREDENTIAL_INFO_REVOKE_STATUS)) {
                builder.isRevoke(credentialInfo.get(CREDENTIAL_INFO_REVOKE_STATUS).getAsBoolean());
            } else if (credentialInfo.has(CREDENTIAL_INFO_REVOKE_STATUS2)) {
                builder.isRevoke(credentialInfo.get(CREDENTIAL_INFO_REVOKE_STATUS2).getAsBoolean());
            }
            if (credentialInfo.has(CREDENTIAL_INFO_REVOKED)) {
                // revoked is passed on as raw seconds with no Date conversion, unlike the three
                // date fields.
                builder.revoked(credentialInfo.get(CREDENTIAL_INFO_REVOKED).getAsLong());
            }

            return builder.build();
        }
    }

    /**
     * Writes count and a history array of txHash and rejectCode pairs; it has no matching
     * deserializer.
     */
    public static class RejectHistorySerializer implements JsonSerializer<RejectHistory> {

        @Override
        public JsonElement serialize(RejectHistory src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject rejectHistory = new JsonObject();

            rejectHistory.addProperty(REJECT_HISTORY_COUNT, src.getCount());

            List<RejectHistory.RejectInfo> history = src.getHistory();
            JsonArray jsonArray = new JsonArray();
            // The loop runs count times, not for the list's size, so history must hold at least
            // count entries or history.get throws. A null count throws when unboxed.
            Integer count = src.getCount();

            for(int idx= 0; idx < count; idx++) {
                JsonObject tempObject = new JsonObject();

                RejectHistory.RejectInfo rejectInfo = history.get(idx);
                tempObject.addProperty(REJECT_HISTORY_TX_HASH, rejectInfo.getTxHash());
                tempObject.addProperty(REJECT_HISTORY_REJECT_CODE, rejectInfo.getRejectCode());
                jsonArray.add(tempObject);
            }

            rejectHistory.add(REJECT_HISTORY_HISTORY, jsonArray);

            return rejectHistory;
        }
    }

    /**
     * The serializer and deserializer for CredentialInfo are registered as separate adapters, and
     * Gson uses each for its own direction.
     */
    private static Gson create() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(CredentialInfo.class, new CredentialInfoSerializer());
        builder.registerTypeAdapter(CredentialInfo.class, new CredentialInfoDeserializer());
        builder.registerTypeAdapter(RejectHistory.class, new RejectHistorySerializer());
        // With HTML escaping off, characters such as '=', '<' and '&' in DIDs and signatures are
        // written literally, not as unicode escapes.
        builder.disableHtmlEscaping();

        return builder.create();
    }

    public static Gson gson() {
        if (GSON == null) {
            GSON = create();
        }
        return GSON;
    }
}
