package foundation.icon.did.jwe;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.jwk.Curve;
import com.nimbusds.jose.jwk.ECKey;
import com.nimbusds.jose.jwk.gen.ECKeyGenerator;
import foundation.icon.did.exceptions.JweException;

/*
 * Stand-in for the foundation.icon.did library (see README.md): a P-256 key pair with a kid, for
 * ECDH-ES encryption; its public part encrypts and the pair decrypts.
 */
public class ECDHKey {
    final ECKey key;

    private ECDHKey(ECKey key) {
        this.key = key;
    }

    public static ECDHKey generateKey(String kid) {
        try {
            return new ECDHKey(new ECKeyGenerator(Curve.P_256).keyID(kid).generate());
        } catch (JOSEException e) {
            throw new JweException(e.getMessage());
        }
    }

    public String getKid() {
        return key.getKeyID();
    }

    public ECDHKey toPublicKey() {
        return new ECDHKey(key.toPublicJWK());
    }
}
