/*
 * Holds a JWT's alg, kid and claims; decode parses a compact JWS with Nimbus and keeps that parsed
 * object, while Builder makes one without it. getSignature and verify rely on that object, so a
 * built Jwt gives a null signature and a failed VerifyResult; a non-EC key or Nimbus error throws
 * AlgorithmException, and a parse failure throws IllegalArgumentException.
 */
package foundation.icon.did.jwt;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.ECDSAVerifier;
import foundation.icon.did.exceptions.AlgorithmException;

import java.security.PublicKey;
import java.security.interfaces.ECPublicKey;
import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Stand-in for the foundation.icon.did library (see README.md): a JWT's header (alg, kid) and
 * claims. One decoded from its compact form keeps that form, whose ES256 signature verify checks
 * through Nimbus. core.DidKeyHolder signs one.
 */
public class Jwt {
    private final String alg;
    private final String kid;
    private final Map<String, Object> payload;
    private final JWSObject signed;

    private Jwt(String alg, String kid, Map<String, Object> payload, JWSObject signed) {
        this.alg = alg;
        this.kid = kid;
        this.payload = payload;
        this.signed = signed;
    }

    public static Jwt decode(String compact) {
        try {
            JWSObject jws = JWSObject.parse(compact);
            return new Jwt(jws.getHeader().getAlgorithm().getName(), jws.getHeader().getKeyID(),
                    jws.getPayload().toJSONObject(), jws);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Invalid JWT: " + e.getMessage());
        }
    }

    public String getAlg() {
        return alg;
    }

    public String getKid() {
        return kid;
    }

    public Map<String, Object> getPayload() {
        return payload;
    }

    /**
     * The third part of the compact form, or null for a JWT that was built and not decoded.
     */
    public String getSignature() {
        return signed == null ? null : signed.getSignature().toString();
    }

    public VerifyResult verify(PublicKey publicKey) throws AlgorithmException {
        if (signed == null) {
            return new VerifyResult(false, "JWT is not signed.");
        }
        if (!(publicKey instanceof ECPublicKey)) {
            throw new AlgorithmException(alg + " needs an EC public key.");
        }
        try {
            if (signed.verify(new ECDSAVerifier((ECPublicKey) publicKey))) {
                return new VerifyResult(true, null);
            }
            return new VerifyResult(false, "JWT signature is invalid.");
        } catch (JOSEException e) {
            throw new AlgorithmException(e.getMessage());
        }
    }

    public static class VerifyResult {
        private final boolean success;
        private final String failMessage;

        VerifyResult(boolean success, String failMessage) {
            this.success = success;
            this.failMessage = failMessage;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getFailMessage() {
            return failMessage;
        }
    }

    public static final class Builder {
        private String alg;
        private String kid;
        private final Map<String, Object> payload = new LinkedHashMap<>();

        public Builder alg(String val) {
            alg = val;
            return this;
        }

        public Builder kid(String val) {
            kid = val;
            return this;
        }

        public Builder put(String name, Object value) {
            payload.put(name, value);
            return this;
        }

        public Jwt build() {
            return new Jwt(alg, kid, payload, null);
        }
    }
}
