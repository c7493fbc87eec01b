/*
 * Reads a holder's presentation from a decoded Jwt: the version and issuer DID claims, the key id
 * after '#' in the kid, and its credential entries as BaseVc ("vcs", "claim") or VpCriteria ("vp",
 * "fulfilledCriteria", "param").
 */
package foundation.icon.did;

import foundation.icon.did.jwt.Jwt;
import foundation.icon.did.protocol.BaseVc;
import foundation.icon.did.protocol.jsonld.VpCriteria;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the foundation.icon.did library (see README.md): a holder's signed presentation,
 * in the claim layout written at the top of Credential.
 */
@SuppressWarnings("unchecked")
public class Presentation {
    private final Jwt jwt;

    public Presentation(Jwt jwt) {
        this.jwt = jwt;
    }

    public Jwt getJwt() {
        return jwt;
    }

    public String getVersion() {
        return (String) jwt.getPayload().get("version");
    }

    public String getDid() {
        return (String) jwt.getPayload().get("iss");
    }

    public String getKeyId() {
        return jwt.getKid().substring(jwt.getKid().indexOf('#') + 1);
    }

    public List<BaseVc> getBaseVcs() {
        List<BaseVc> baseVcs = new ArrayList<>();
        for (Map<String, Object> entry : (List<Map<String, Object>>) jwt.getPayload().get("vcs")) {
            baseVcs.add(new BaseVc((String) entry.get("vc"), (Map<String, Object>) entry.get("claim")));
        }
        return baseVcs;
    }

    public Vp getVp() {
        List<VpCriteria> criteria = new ArrayList<>();
        Map<String, Object> vp = (Map<String, Object>) jwt.getPayload().get("vp");
        for (Map<String, Object> entry : (List<Map<String, Object>>) vp.get("fulfilledCriteria")) {
            criteria.add(new VpCriteria((String) entry.get("vc"), (Map<String, Object>) entry.get("param")));
        }
        return new Vp(criteria);
    }

    public static class Vp {
        private final List<VpCriteria> fulfilledCriteria;

        Vp(List<VpCriteria> fulfilledCriteria) {
            this.fulfilledCriteria = fulfilledCriteria;
        }

        public List<VpCriteria> getFulfilledCriteria() {
            return fulfilledCriteria;
        }
    }
}
