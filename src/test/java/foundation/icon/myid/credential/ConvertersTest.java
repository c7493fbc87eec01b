/*
 * Checks how Converters.gson writes and reads CredentialInfo and RejectHistory. Dates are written
 * as seconds, both spellings of the revoke status are read, and RejectHistory keeps the server's
 * snake_case keys in its own toJson while Gson output uses the field names.
 */
package foundation.icon.myid.credential;

import foundation.icon.myid.history.RejectHistory;
import org.junit.Test;

import java.util.Date;

import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_TYPE_COMMON;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_TYPE_REGIST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConvertersTest {
    private static final String HISTORY = "{\"count\":1,\"history\":[{\"tx_hash\":\"0xab\",\"reject_code\":3}]}";

    @Test
    public void credentialInfoWrittenAndReadBack() {
        CredentialInfo info = new CredentialInfo.Builder().type(CREDENTIAL_INFO_TYPE_REGIST)
                .issuerDid("did:icon:0a:1").holderDid("did:icon:0a:2").sig("sig-1")
                .issueDate(new Date(1600000000999L)).expiryDate(new Date(1700000000000L))
                .isRevoke(false).created(1600000001L).build();

        String json = Converters.gson().toJson(info);
        // The ms dates come out as seconds with the 999 ms dropped, the revoke status is written
        // as is_revoke, and type does not appear in the JSON.
        assertEquals("{\"issuerDid\":\"did:icon:0a:1\",\"holderDid\":\"did:icon:0a:2\",\"sig\":\"sig-1\","
                + "\"issueDate\":1600000000,\"expiryDate\":1700000000,\"is_revoke\":false,\"created\":1600000001}", json);

        CredentialInfo read = Converters.gson().fromJson(json, CredentialInfo.class);
        assertEquals(Long.valueOf(1600000000L), read.getIssueDate());
        assertEquals(Long.valueOf(1700000000L), read.getExpiryDate());
        assertEquals(1600000001L, read.getCreated());
        assertFalse(read.getIsRevoke());

        CredentialInfo unset = new CredentialInfo.Builder().type(CREDENTIAL_INFO_TYPE_COMMON)
                .issuerDid("i").holderDid("h").sig("s").build();
        // A created value that was never set reads back as 0.
        assertEquals(0L, Converters.gson().fromJson(Converters.gson().toJson(unset), CredentialInfo.class).getCreated());
    }

    @Test
    public void bothRevokeStatusSpellingsAreRead() {
        String base = "{\"issuerDid\":\"i\",\"holderDid\":\"h\",\"sig\":\"s\",\"created\":1,";
        // The camelCase spelling is read as well, and the extra "revoked" key does not stop the
        // read.
        assertTrue(Converters.gson().fromJson(base + "\"isRevoke\":true,\"revoked\":5}", CredentialInfo.class).getIsRevoke());
        // With both spellings present, the value read is is_revoke's, which also comes first in
        // this JSON.
        assertFalse(Converters.gson().fromJson(base + "\"is_revoke\":false,\"isRevoke\":true}", CredentialInfo.class).getIsRevoke());
    }

    @Test
    public void rejectHistoryReadFromJson() {
        RejectHistory history = Converters.gson().fromJson(HISTORY, RejectHistory.class);

        assertEquals("0xab", history.getHistory().get(0).getTxHash());
        assertEquals(Integer.valueOf(3), history.getHistory().get(0).getRejectCode());
        // toJson reproduces the input with tx_hash and reject_code, unlike the camelCase keys Gson
        // writes just below.
        assertEquals(HISTORY, history.toJson());
        assertEquals("{\"count\":1,\"history\":[{\"txHash\":\"0xab\",\"rejectCode\":3}]}",
                Converters.gson().toJson(history));
    }
}
