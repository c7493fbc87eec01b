package foundation.icon.did.document;

import foundation.icon.did.exceptions.AlgorithmException;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/*
 * Stand-in for the foundation.icon.did library (see README.md): one key of a DID document,
 * {"id": "<did>#<keyId>", "publicKeyBase64": Base64 of the X.509 encoding, "revoked": false}.
 */
public class PublicKeyProperty {
    private String id;
    private String publicKeyBase64;
    private boolean revoked;

    public String getId() {
        return id;
    }

    public boolean isRevoked() {
        return revoked;
    }

    public PublicKey getPublicKey() throws AlgorithmException {
        try {
            return KeyFactory.getInstance("EC")
                    .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKeyBase64)));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new AlgorithmException("Invalid public key: " + e.getMessage());
        }
    }
}
