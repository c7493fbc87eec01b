package foundation.icon.did.protocol;

import foundation.icon.did.Credential;

import java.util.Map;

/*
 * Stand-in for the foundation.icon.did library (see README.md): a "1.1" presentation's credential
 * with the claim values it presents.
 */
public class BaseVc {
    private final String vc;
    private final Map<String, Object> claim;

    public BaseVc(String vc, Map<String, Object> claim) {
        this.vc = vc;
        this.claim = claim;
    }

    public String getVc() {
        return vc;
    }

    /**
     * True when every presented value equals the credential subject's value of the same name.
     */
    public boolean isVerifyAll() {
        Map<String, Object> subject = Credential.valueOf(vc).getVc().getCredentialSubject();
        for (Map.Entry<String, Object> entry : claim.entrySet()) {
            if (!entry.getValue().equals(subject.get(entry.getKey()))) {
                return false;
            }
        }
        return true;
    }
}
