package foundation.icon.myid;

import foundation.icon.did.core.DidKeyHolder;
import foundation.icon.did.document.Converters;
import foundation.icon.did.document.Document;
import foundation.icon.did.jwe.ECDHKey;
import foundation.icon.did.jwt.Jwt;
import foundation.icon.did.protocol.ProtocolMessage;
import foundation.icon.did.protocol.ProtocolType;
import foundation.icon.myid.core.ApiPath;
import foundation.icon.myid.utils.HttpUtil;
import foundation.icon.myid.vo.CredentialRegRequest;
import foundation.icon.myid.vo.DidRequest;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The issuer's and holder's side, shared by the tests and VerifierExample: keys, DIDs on the
 * identity server, credentials and presentations in the claim layout that the foundation.icon.did
 * stand-in reads (see the top of its Credential).
 */
public class Fixtures {
    /** Network id 10, so that DIDs read "did:icon:0a:...". */
    public static final String NID = "10";

    public static KeyPair newKeyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        return generator.generateKeyPair();
    }

    /**
     * Makes a key, creates its DID on the identity server and returns the holder of the key.
     */
    public static DidKeyHolder createDid(String ivWasUrl, String keyId) throws Exception {
        KeyPair keyPair = newKeyPair();
        DidRequest request = new DidRequest.Builder().keyId(keyId).nid(NID)
                .publicKey(Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded())).build();
        Document document = Converters.gson().fromJson(
                HttpUtil.ivWasPost(ivWasUrl + ApiPath.C_DID.getPath(), request.toString()).getData(), Document.class);
        return new DidKeyHolder(document.getId(), keyId, (ECPrivateKey) keyPair.getPrivate());
    }

    public static String did(DidKeyHolder keyHolder) {
        return keyHolder.getKid().substring(0, keyHolder.getKid().indexOf('#'));
    }

    /**
     * A credential of the given type, signed by the issuer. A "2.0" subject holds the values'
     * hashes, a "1.1" subject the values.
     */
    public static String issue(DidKeyHolder issuer, String holderDid, String type, String version,
                               Map<String, String> values) throws Exception {
        Map<String, Object> subject = new LinkedHashMap<>();
        for (Map.Entry<String, String> value : values.entrySet()) {
            subject.put(value.getKey(), "2.0".equals(version) ? sha256Hex(value.getValue()) : value.getValue());
        }
        Map<String, Object> vc = new LinkedHashMap<>();
        vc.put("type", Arrays.asList("VerifiableCredential", type));
        vc.put("credentialSubject", subject);
        return issuer.sign(new Jwt.Builder().put("iss", did(issuer)).put("sub", holderDid).put("vc", vc).build());
    }

    /**
     * Registers the credential's signature on the identity server, as its issuer does.
     */
    public static void register(String ivWasUrl, String credentialJwt) {
        Jwt credential = Jwt.decode(credentialJwt);
        CredentialRegRequest request = new CredentialRegRequest.Builder()
                .issuerDid((String) credential.getPayload().get("iss"))
                .holderDid((String) credential.getPayload().get("sub"))
                .vcSig(credential.getSignature())
                .issueDate(System.currentTimeMillis() / 1000L)
                .build();
        HttpUtil.ivWasPost(ivWasUrl + ApiPath.REG_VC.getPath(), request.toString());
    }

    /**
     * The holder's answer: a presentation of each credential with the values it presents, signed,
     * encrypted to the verifier's public ECDHKey and Base64-encoded.
     */
    public static String present(DidKeyHolder holder, String version, Map<String, Map<String, String>> presented,
                                 ECDHKey verifierKey) throws Exception {
        List<Map<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<String, Map<String, String>> credential : presented.entrySet()) {
            Map<String, Object> entry = new LinkedHashMap<>();
            entry.put("vc", credential.getKey());
            entry.put("2.0".equals(version) ? "param" : "claim", credential.getValue());
            entries.add(entry);
        }
        Jwt.Builder presentation = new Jwt.Builder().put("iss", did(holder)).put("version", version);
        if ("2.0".equals(version)) {
            presentation.put("vp", Collections.singletonMap("fulfilledCriteria", entries));
        } else {
            presentation.put("vcs", entries);
        }
        ProtocolMessage.SignResult result = new ProtocolMessage(ProtocolType.RESPONSE_PROTECTED_PRESENTATION,
                presentation.build(), verifierKey.toPublicKey()).signEncrypt(holder);
        return Base64.getEncoder().encodeToString(result.getJwe().getBytes(StandardCharsets.UTF_8));
    }

    private static String sha256Hex(String value) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
