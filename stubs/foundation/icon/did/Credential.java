package foundation.icon.did;

import foundation.icon.did.jwt.Jwt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the foundation.icon.did library (see README.md), which no registry here serves.
 * The claim layout of the signed JWTs it reads, written here once:
 *
 * credential    header kid "<issuer did>#<keyId>"
 *               iss: the issuer's DID, sub: the holder's (target) DID,
 *               vc: {"type": ["VerifiableCredential", "<type>", ...], "credentialSubject": {name: value}}
 *               (a "2.0" credential's subject holds the hex SHA-256 hash of each value)
 * presentation  header kid "<holder did>#<keyId>"
 *               iss: the holder's DID, version: "1.1" or "2.0",
 *               "1.1": vcs: [{"vc": credential JWT, "claim": {name: presented value}}]
 *               "2.0": vp: {"fulfilledCriteria": [{"vc": credential JWT, "param": {name: presented value}}]}
 */
@SuppressWarnings("unchecked")
public class Credential {
    private final Jwt jwt;

    private Credential(Jwt jwt) {
        this.jwt = jwt;
    }

    public static Credential valueOf(String compactJwt) {
        return new Credential(Jwt.decode(compactJwt));
    }

    public Jwt getJwt() {
        return jwt;
    }

    public String getDid() {
        return (String) jwt.getPayload().get("iss");
    }

    public String getKeyId() {
        return jwt.getKid().substring(jwt.getKid().indexOf('#') + 1);
    }

    public String getTargetDid() {
        return (String) jwt.getPayload().get("sub");
    }

    public Vc getVc() {
        Map<String, Object> vc = (Map<String, Object>) jwt.getPayload().get("vc");
        return new Vc(new ArrayList<>((List<String>) vc.get("type")),
                (Map<String, Object>) vc.get("credentialSubject"));
    }

    public static class Vc {
        private final List<String> types;
        private final Map<String, Object> credentialSubject;

        Vc(List<String> types, Map<String, Object> credentialSubject) {
            this.types = types;
            this.credentialSubject = credentialSubject;
        }

        public List<String> getTypes() {
            return types;
        }

        public Map<String, Object> getCredentialSubject() {
            return credentialSubject;
        }
    }
}
