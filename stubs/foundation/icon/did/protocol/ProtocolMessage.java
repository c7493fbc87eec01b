package foundation.icon.did.protocol;

import com.nimbusds.jose.JOSEException;
import foundation.icon.did.Presentation;
import foundation.icon.did.core.DidKeyHolder;
import foundation.icon.did.exceptions.AlgorithmException;
import foundation.icon.did.jwe.ECDHKey;
import foundation.icon.did.jwe.Jwe;
import foundation.icon.did.jwt.Jwt;

/*
 * Stand-in for the foundation.icon.did library (see README.md): a protocol message, signed by its
 * sender and encrypted to its recipient's ECDHKey, or read from such a JWE and decrypted.
 */
public class ProtocolMessage {
    private final ProtocolType type;
    private Jwt jwt;
    private final ECDHKey recipientKey;
    private Jwe jwe;

    public ProtocolMessage(ProtocolType type, Jwt jwt, ECDHKey recipientKey) {
        this.type = type;
        this.jwt = jwt;
        this.recipientKey = recipientKey;
    }

    public static ProtocolMessage valueOf(ProtocolType type, String jwe) {
        ProtocolMessage pm = new ProtocolMessage(type, null, null);
        pm.jwe = Jwe.parse(jwe);
        return pm;
    }

    /**
     * The message's Jwt: the one given, or after decryptJwe the signed one that was received.
     */
    public Jwt getJwt() {
        return jwt;
    }

    public SignResult signEncrypt(DidKeyHolder keyHolder) {
        try {
            return new SignResult(true, Jwe.encrypt(keyHolder.sign(jwt), recipientKey), null);
        } catch (AlgorithmException | JOSEException e) {
            return new SignResult(false, null, e.getMessage());
        }
    }

    public String getJweKid() {
        return jwe.getKid();
    }

    public void decryptJwe(ECDHKey key) {
        jwt = Jwt.decode(jwe.decrypt(key));
    }

    public Presentation getPresentationJwt() {
        return new Presentation(jwt);
    }

    public static class SignResult {
        private final boolean success;
        private final String jwe;
        private final String failMessage;

        SignResult(boolean success, String jwe, String failMessage) {
            this.success = success;
            this.jwe = jwe;
            this.failMessage = failMessage;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getJwe() {
            return jwe;
        }

        public String getFailMessage() {
            return failMessage;
        }
    }
}
