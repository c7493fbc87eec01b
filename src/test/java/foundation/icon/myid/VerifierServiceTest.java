/*
 * Tests VerifierService against a live identity server: signing and encrypting a request,
 * decrypting a presentation with the verifier's own ECDH key, and verifying "2.0" and "1.1"
 * presentations. Fixtures issue, register and present credentials, and the server's verify logs
 * are read to check what it recorded. Each test has its own verifier and key, while the server and
 * the issuer's and holder's DIDs are shared by the class.
 */
package foundation.icon.myid;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import foundation.icon.did.Presentation;
import foundation.icon.did.core.DidKeyHolder;
import foundation.icon.did.exceptions.JweException;
import foundation.icon.did.jwe.ECDHKey;
import foundation.icon.did.jwt.Jwt;
import foundation.icon.did.protocol.ProtocolMessage;
import foundation.icon.did.protocol.ProtocolType;
import ivwas.IdentityServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.security.interfaces.ECPrivateKey;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static foundation.icon.myid.Fixtures.did;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class VerifierServiceTest {
    private static IdentityServer server;
    private static DidKeyHolder issuer;
    private static DidKeyHolder holder;
    private VerifierService verifier;
    private ECDHKey verifierKey;

    /**
     * The server and the two DIDs are made once for all tests, since each DID creation is a call
     * to the server.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = IdentityServer.start();
        issuer = Fixtures.createDid(server.getUrl(), "issuer");
        holder = Fixtures.createDid(server.getUrl(), "holder");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Keys are kept per service instance, so a fresh verifier and key keep tests from decrypting
     * each other's tokens.
     */
    @Before
    public void setUp() {
        verifier = VerifierService.create(server.getUrl());
        verifierKey = verifier.createEcdhKey();
    }

    @Test
    public void signEncryptReqPresentation() throws Exception {
        DidKeyHolder verifierKeyHolder = Fixtures.createDid(server.getUrl(), "verifier");
        ECDHKey holderKey = ECDHKey.generateKey("holder-ecdh");
        Jwt request = new Jwt.Builder().put("type", "REQUEST_PRESENTATION").put("nonce", "n-1").build();

        ServiceResult result = verifier.signEncryptReqPresentation(
                new ProtocolMessage(ProtocolType.REQUEST_PRESENTATION, request, holderKey.toPublicKey()), verifierKeyHolder);

        assertTrue(result.isSuccess());
        // The holder's side: the JWE is opened with holderKey, the nonce comes back, and the
        // signature checks against the public key the verifier's DID document lists under
        // "verifier".
        ProtocolMessage received = ProtocolMessage.valueOf(ProtocolType.REQUEST_PRESENTATION, result.getResult());
        received.decryptJwe(holderKey);
        assertEquals("n-1", received.getJwt().getPayload().get("nonce"));
        assertTrue(received.getJwt().verify(verifier.getDid(did(verifierKeyHolder))
                .getPublicKeyProperty("verifier").getPublicKey()).isSuccess());
    }

    @Test
    public void decryptPresentation() throws Exception {
        String credential = Fixtures.issue(issuer, did(holder), "IdCard", "2.0", Collections.singletonMap("name", "Alice"));
        String token = Fixtures.present(holder, "2.0",
                Collections.singletonMap(credential, Collections.singletonMap("name", "Alice")), verifierKey);

        Presentation presentation = verifier.decryptPresentation(token);
        assertEquals(did(holder), presentation.getDid());
        assertEquals(credential, presentation.getVp().getFulfilledCriteria().get(0).getVc());

        // A new VerifierService has an empty key map, so the token's kid is unknown and the
        // JweException names it.
        try {
            VerifierService.create(server.getUrl()).decryptPresentation(token);
            fail("a kid that the verifier never made must not decrypt");
        } catch (JweException expected) {
            assertTrue(expected.getMessage().contains(verifierKey.getKid()));
        }
    }

    @Test
    public void verifyPresentationVersion20() throws Exception {
        String idCard = issueRegistered("IdCard", "2.0", "name", "Alice");
        String phone = issueRegistered("Phone", "2.0", "phone", "010-1234");
        Map<String, Map<String, String>> presented = new LinkedHashMap<>();
        presented.put(idCard, Collections.singletonMap("name", "Alice"));
        presented.put(phone, Collections.singletonMap("phone", "010-1234"));

        assertTrue(verify(holder, "2.0", presented).isSuccess());
        // Phone is the second credential presented, so the last log entry is its check, with
        // verifyResult 1 for a pass.
        List<String> logs = server.getVerifyLogs();
        JsonObject log = JsonParser.parseString(logs.get(logs.size() - 1)).getAsJsonObject();
        assertEquals(1, log.get("verifyResult").getAsInt());
        assertEquals("Phone", log.get("vcType").getAsString());

        // Replacing the presented value breaks the match with the hash in the "2.0" credential
        // subject.
        presented.put(phone, Collections.singletonMap("phone", "010-9999"));
        assertFailure("Credential parameter hashValue is invalid.", verify(holder, "2.0", presented));

        // Issued but never registered on the server, so verification fails; the message is not
        // pinned.
        String unregistered = Fixtures.issue(issuer, did(holder), "Email", "2.0", Collections.singletonMap("email", "a@b.c"));
        assertFalse(verify(holder, "2.0",
                Collections.singletonMap(unregistered, Collections.singletonMap("email", "a@b.c"))).isSuccess());

        // The phone value is set back so that only the holder's DID differs in the next case;
        // did:icon:0a:00 was never created on the server.
        presented.put(phone, Collections.singletonMap("phone", "010-1234"));
        DidKeyHolder unknownHolder = new DidKeyHolder("did:icon:0a:00", "holder",
                (ECPrivateKey) Fixtures.newKeyPair().getPrivate());
        assertFailure("HolderDid is not found.", verify(unknownHolder, "2.0", presented));

        DidKeyHolder unknownIssuer = new DidKeyHolder("did:icon:0a:00", "issuer",
                (ECPrivateKey) Fixtures.newKeyPair().getPrivate());
        String unknownIssued = Fixtures.issue(unknownIssuer, did(holder), "Email", "2.0", Collections.singletonMap("email", "a@b.c"));
        assertFailure("IssuerDid is not found.", verify(holder, "2.0",
                Collections.singletonMap(unknownIssued, Collections.singletonMap("email", "a@b.c"))));

        // The holder's real DID signed with a different private key, so the presentation's
        // signature cannot match the DID document's key.
        DidKeyHolder otherKey = new DidKeyHolder(did(holder), "holder", (ECPrivateKey) Fixtures.newKeyPair().getPrivate());
        assertFalse(verify(otherKey, "2.0", presented).isSuccess());
    }

    @Test
    public void verifyPresentationVersion11() throws Exception {
        // A "1.1" credential holds plain values, so the presented "Bob" is compared against
        // "Alice" directly.
        String idCard = issueRegistered("IdCard", "1.1", "name", "Alice");

        assertTrue(verify(holder, "1.1", Collections.singletonMap(idCard, Collections.singletonMap("name", "Alice"))).isSuccess());
        assertFailure("Claim parameter invalid.",
                verify(holder, "1.1", Collections.singletonMap(idCard, Collections.singletonMap("name", "Bob"))));
        assertFailure("Presentation version is not supported.",
                verify(holder, "3.0", Collections.singletonMap(idCard, Collections.singletonMap("name", "Alice"))));
        // The most recent log entry records a failed check, with verifyResult 0.
        List<String> logs = server.getVerifyLogs();
        assertEquals(0, JsonParser.parseString(logs.get(logs.size() - 1)).getAsJsonObject().get("verifyResult").getAsInt());
    }

    private String issueRegistered(String type, String version, String name, String value) throws Exception {
        String credential = Fixtures.issue(issuer, did(holder), type, version, Collections.singletonMap(name, value));
        Fixtures.register(server.getUrl(), credential);
        return credential;
    }

    /**
     * One full round trip: the presenter signs and encrypts to verifierKey, then the verifier
     * decrypts and verifies.
     */
    private ServiceResult verify(DidKeyHolder presenter, String version, Map<String, Map<String, String>> presented)
            throws Exception {
        return verifier.verifyPresentation(verifier.decryptPresentation(
                Fixtures.present(presenter, version, presented, verifierKey)));
    }

    private static void assertFailure(String failMessage, ServiceResult result) {
        assertFalse(result.isSuccess());
        assertEquals(failMessage, result.getFailMessage());
    }
}
