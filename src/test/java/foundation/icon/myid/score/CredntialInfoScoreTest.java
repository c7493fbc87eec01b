/*
 * Drives CredntialInfoScore against the in-memory IconService. Signed JWTs for register,
 * registerList, revoke and addRejectHistory are built into transactions, sent, and the contract's
 * read calls are parsed back with Converters.gson. Each step reads the contract's state after the
 * previous sends, so the order of sends matters: sig-1 must be registered before it is revoked.
 */
package foundation.icon.myid.score;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import foundation.icon.did.core.DidKeyHolder;
import foundation.icon.icx.IconService;
import foundation.icon.icx.Transaction;
import foundation.icon.icx.data.Address;
import foundation.icon.icx.transport.jsonrpc.RpcValue;
import foundation.icon.myid.Fixtures;
import foundation.icon.myid.credential.Converters;
import foundation.icon.myid.credential.CredentialInfo;
import foundation.icon.myid.credential.CredentialInfoScoreParameter;
import foundation.icon.myid.credential.RevokeCredentialInfo;
import foundation.icon.myid.credential.RevokeCredentialInfoScoreParameter;
import foundation.icon.myid.history.RejectHistory;
import foundation.icon.myid.history.RejectHistoryParam;
import foundation.icon.myid.history.RejectHistoryScoreParameter;
import org.junit.Test;

import java.math.BigInteger;
import java.security.interfaces.ECPrivateKey;
import java.util.Collections;
import java.util.Date;

import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_TYPE_REGIST;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_TYPE_REVOKE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class CredntialInfoScoreTest {
    private static final String ISSUER = "did:icon:0a:1234";

    @Test
    public void writesAndReadsTheContract() throws Exception {
        IconService iconService = new IconService();
        Address contract = new Address("cx0000000000000000000000000000000000000001");
        Address from = new Address("hx0000000000000000000000000000000000000002");
        // Network id 10, the same network as the "0a" in the DIDs used here.
        CredntialInfoScore score = new CredntialInfoScore(iconService, BigInteger.TEN, contract);
        DidKeyHolder issuer = new DidKeyHolder(ISSUER, "key-1", (ECPrivateKey) Fixtures.newKeyPair().getPrivate());

        String jwt = issuer.sign(CredentialInfoScoreParameter.CredentialInfoParam(issuer, credentialInfo("sig-1")));
        // jwtMethod fills nid, from, to and method, and puts the signed JWT under the parameter
        // name credentialJwt.
        Transaction transaction = score.jwtMethod(from, jwt, "register");
        assertEquals(BigInteger.TEN, transaction.getNid());
        assertSame(from, transaction.getFrom());
        assertSame(contract, transaction.getTo());
        assertEquals("register", transaction.getMethod());
        assertEquals(jwt, ((RpcValue) transaction.getParams().getItem("credentialJwt")).asString());
        iconService.sendTransaction(transaction);

        // get returns the stored entry as a JSON string, read with the same Converters that write
        // CredentialInfo.
        CredentialInfo read = Converters.gson().fromJson(((RpcValue) score.get("sig-1")).asString(), CredentialInfo.class);
        assertEquals(ISSUER, read.getIssuerDid());
        // 1600000000000 ms was stored as 1600000000 s.
        assertEquals(Long.valueOf(1600000000L), read.getIssueDate());
        // created was never set by the builder, so a positive value shows it was filled in on
        // registration.
        assertTrue(read.getCreated() > 0);
        assertTrue(((RpcValue) score.isValid("sig-1")).asBoolean());

        String second = issuer.sign(CredentialInfoScoreParameter.CredentialInfoParam(issuer, credentialInfo("sig-2")));
        // registerList takes a JSON array of signed JWT strings, here one holding sig-2.
        iconService.sendTransaction(score.jwtListMethod(from, new Gson().toJson(Collections.singletonList(second)), "registerList"));
        assertEquals("did:icon:0a:5678", Converters.gson()
                .fromJson(((RpcValue) score.get("sig-2")).asString(), CredentialInfo.class).getHolderDid());

        String revoke = issuer.sign(RevokeCredentialInfoScoreParameter.RevokeCredentialInfoParam(issuer,
                new RevokeCredentialInfo.Builder().type(CREDENTIAL_INFO_TYPE_REVOKE).issuerDid(ISSUER).sig("sig-1")
                        .revokeDate(new Date(1650000000000L)).build()));
        // Revoking sig-1, registered above, turns isValid from true to false.
        iconService.sendTransaction(score.jwtMethod(from, revoke, "revoke"));
        assertFalse(((RpcValue) score.isValid("sig-1")).asBoolean());

        String reject = issuer.sign(RejectHistoryScoreParameter.RejectHistoryScoreParam(issuer, new RejectHistoryParam.Builder()
                .reporterDid(ISSUER).vcId("vc-1").rejectCode(3).rejectMessage("expired").reportName("Verifier").build()));
        // The returned transaction hash is what the history entry records, checked below.
        String txHash = iconService.sendTransaction(score.rejectHistoryJwtMethod(from, reject, "addRejectHistory"));
        RejectHistory history = Converters.gson().fromJson(((RpcValue) score.getRejectHistory("vc-1")).asString(), RejectHistory.class);
        assertEquals(Integer.valueOf(1), history.getCount());
        assertEquals(txHash, history.getHistory().get(0).getTxHash());
        assertEquals(Integer.valueOf(3), history.getHistory().get(0).getRejectCode());

        // The sender of the transactions appears as the first entry of the undertaker list,
        // returned as a JSON array string.
        assertEquals(from.toString(), JsonParser.parseString(((RpcValue) score.getUndertakerList()).asString())
                .getAsJsonArray().get(0).getAsString());
    }

    /**
     * A registration-type info for the shared issuer and a fixed holder, with dates in ms that
     * become seconds when stored.
     */
    private static CredentialInfo credentialInfo(String sig) {
        return new CredentialInfo.Builder().type(CREDENTIAL_INFO_TYPE_REGIST).issuerDid(ISSUER).holderDid("did:icon:0a:5678")
                .sig(sig).issueDate(new Date(1600000000000L)).expiryDate(new Date(1700000000000L)).build();
    }
}
