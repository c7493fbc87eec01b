/*
 * Checks the JWTs that the three score-parameter builders make from credential info, revocation
 * info and reject history. Each gets alg ES256 and a kid of the signer's DID, "#" and key id, and
 * carries the builder's fields as payload claims, with dates turned into whole seconds.
 */
package foundation.icon.myid;

import foundation.icon.did.core.DidKeyHolder;
import foundation.icon.did.jwt.Jwt;
import foundation.icon.myid.credential.CredentialInfo;
import foundation.icon.myid.credential.CredentialInfoScoreParameter;
import foundation.icon.myid.credential.RevokeCredentialInfo;
import foundation.icon.myid.credential.RevokeCredentialInfoScoreParameter;
import foundation.icon.myid.history.RejectHistoryParam;
import foundation.icon.myid.history.RejectHistoryScoreParameter;
import org.junit.Test;

import java.security.interfaces.ECPrivateKey;
import java.util.Date;
import java.util.Map;

import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_TYPE_COMMON;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_TYPE_REGIST;
import static org.junit.Assert.assertEquals;

public class ScoreParameterTest {
    private static final String ISSUER = "did:icon:0a:1234";

    @Test
    public void scoreParameterJwts() throws Exception {
        DidKeyHolder keyHolder = new DidKeyHolder(ISSUER, "key-1", (ECPrivateKey) Fixtures.newKeyPair().getPrivate());

        Jwt register = CredentialInfoScoreParameter.CredentialInfoParam(keyHolder, new CredentialInfo.Builder()
                .type(CREDENTIAL_INFO_TYPE_REGIST).issuerDid(ISSUER).holderDid("did:icon:0a:5678").sig("sig-1")
                .issueDate(new Date(1600000000999L)).expiryDate(new Date(1700000000000L)).build());
        assertEquals("ES256", register.getAlg());
        assertEquals(ISSUER + "#key-1", register.getKid());
        Map<String, Object> claims = register.getPayload();
        assertEquals(ISSUER, claims.get("issuerDid"));
        assertEquals("did:icon:0a:5678", claims.get("holderDid"));
        assertEquals("sig-1", claims.get("sig"));
        // 1600000000999 ms becomes 1600000000 s: the trailing 999 ms are dropped, not rounded up.
        assertEquals(1600000000L, claims.get("issueDate"));
        // No revoke date was given, so the claim holds 0 rather than being absent.
        assertEquals(0L, claims.get("revokeDate"));
        assertEquals(1700000000L, claims.get("expiryDate"));

        Jwt revoke = RevokeCredentialInfoScoreParameter.RevokeCredentialInfoParam(keyHolder, new RevokeCredentialInfo.Builder()
                .type(CREDENTIAL_INFO_TYPE_COMMON).issuerDid(ISSUER).sig("sig-1").build());
        assertEquals(ISSUER + "#key-1", revoke.getKid());
        assertEquals("sig-1", revoke.getPayload().get("sig"));
        // The revoke parameter also fills an unset revoke date with 0.
        assertEquals(0L, revoke.getPayload().get("revokeDate"));

        Jwt reject = RejectHistoryScoreParameter.RejectHistoryScoreParam(keyHolder, new RejectHistoryParam.Builder()
                .reporterDid(ISSUER).vcId("vc-1").rejectCode(3).rejectMessage("expired").reportName("Verifier").build());
        assertEquals("ES256", reject.getAlg());
        assertEquals("vc-1", reject.getPayload().get("vcId"));
        // The expected value is a boxed Integer 3, so the claim keeps the int type, unlike the
        // Long date claims.
        assertEquals(3, reject.getPayload().get("rejectCode"));
        assertEquals("expired", reject.getPayload().get("rejectMessage"));
        // The builder's reportName value appears under the claim name reporterName.
        assertEquals("Verifier", reject.getPayload().get("reporterName"));
    }

    /**
     * A registration-type CredentialInfo built without an expiry date is refused with an
     * IllegalArgumentException.
     */
    @Test(expected = IllegalArgumentException.class)
    public void registeredCredentialInfoNeedsExpiryDate() {
        new CredentialInfo.Builder().type(CREDENTIAL_INFO_TYPE_REGIST).issuerDid(ISSUER).holderDid("did:icon:0a:5678")
                .sig("sig-1").issueDate(new Date()).build();
    }
}
