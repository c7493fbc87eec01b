/*
 * Wraps a Nimbus JWEObject: encrypt builds an ECDH-ES, A128GCM compact JWE with the recipient's
 * kid in its header, parse reads one, and decrypt with the matching ECDHKey returns the plaintext;
 * Nimbus failures in parse and decrypt become JweException.
 */
package foundation.icon.did.jwe;

import com.nimbusds.jose.EncryptionMethod;
import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWEAlgorithm;
import com.nimbusds.jose.JWEHeader;
import com.nimbusds.jose.JWEObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.ECDHDecrypter;
import com.nimbusds.jose.crypto.ECDHEncrypter;
import foundation.icon.did.exceptions.JweException;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Base64;

/*
 * Stand-in for the foundation.icon.did library (see README.md): an ECDH-ES (A128GCM) JWE whose
 * header kid names the recipient's ECDHKey, through Nimbus.
 */
public class Jwe {
    private final JWEObject jwe;

    private Jwe(JWEObject jwe) {
        this.jwe = jwe;
    }

    /**
     * The text of a Base64 token, such as a JWE's compact form sent Base64-encoded.
     */
    public static String decodeB64(String b64) {
        return new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
    }

    public static String encrypt(String payload, ECDHKey recipient) throws JOSEException {
        JWEObject jwe = new JWEObject(new JWEHeader.Builder(JWEAlgorithm.ECDH_ES, EncryptionMethod.A128GCM)
                .keyID(recipient.getKid()).build(), new Payload(payload));
        jwe.encrypt(new ECDHEncrypter(recipient.key));
        return jwe.serialize();
    }

    public static Jwe parse(String compact) {
        try {
            return new Jwe(JWEObject.parse(compact));
        } catch (ParseException e) {
            throw new JweException("Invalid JWE: " + e.getMessage());
        }
    }

    public String getKid() {
        return jwe.getHeader().getKeyID();
    }

    public String decrypt(ECDHKey key) {
        try {
            jwe.decrypt(new ECDHDecrypter(key.key));
        } catch (JOSEException e) {
            throw new JweException(e.getMessage());
        }
        return jwe.getPayload().toString();
    }
}
