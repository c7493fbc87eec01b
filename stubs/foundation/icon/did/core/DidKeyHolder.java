package foundation.icon.did.core;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;
import com.nimbusds.jose.crypto.ECDSASigner;
import foundation.icon.did.exceptions.AlgorithmException;
import foundation.icon.did.jwt.Jwt;

import java.security.interfaces.ECPrivateKey;

/*
 * Stand-in for the foundation.icon.did library (see README.md): the private P-256 key of one DID
 * key, which signs a Jwt with ES256 under its own kid.
 */
public class DidKeyHolder {
    public enum Type {
        ES256;

        public String getName() {
            return name();
        }
    }

    private final String did;
    private final String keyId;
    private final ECPrivateKey privateKey;

    public DidKeyHolder(String did, String keyId, ECPrivateKey privateKey) {
        this.did = did;
        this.keyId = keyId;
        this.privateKey = privateKey;
    }

    public String getKid() {
        return did + "#" + keyId;
    }

    public Type getType() {
        return Type.ES256;
    }

    /**
     * The compact form of the Jwt's claims, signed under this holder's alg and kid.
     */
    public String sign(Jwt jwt) throws AlgorithmException {
        JWSHeader header = new JWSHeader.Builder(JWSAlgorithm.parse(getType().getName())).keyID(getKid()).build();
        JWSObject jws = new JWSObject(header, new Payload(jwt.getPayload()));
        try {
            jws.sign(new ECDSASigner(privateKey));
        } catch (JOSEException e) {
            throw new AlgorithmException(e.getMessage());
        }
        return jws.serialize();
    }
}
