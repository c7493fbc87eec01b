package foundation.icon.did.protocol.jsonld;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/*
 * Stand-in for the foundation.icon.did library (see README.md): a "2.0" presentation's credential
 * with the parameter values it presents.
 */
public class VpCriteria {
    private final String vc;
    private final VcParam vcParam;

    public VpCriteria(String vc, Map<String, Object> param) {
        this.vc = vc;
        this.vcParam = new VcParam(param);
    }

    public String getVc() {
        return vc;
    }

    public VcParam getVcParam() {
        return vcParam;
    }

    public static class VcParam {
        private final Map<String, Object> param;

        VcParam(Map<String, Object> param) {
            this.param = param;
        }

        /**
         * True when the hex SHA-256 of every presented value equals the hash that the credential
         * subject holds under that name.
         */
        public boolean isVerifyParam(Map<String, Object> credentialSubject) {
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                if (!sha256Hex(String.valueOf(entry.getValue())).equals(credentialSubject.get(entry.getKey()))) {
                    return false;
                }
            }
            return true;
        }

        private static String sha256Hex(String value) {
            try {
                byte[] hash = MessageDigest.getInstance("SHA-256").digest(value.getBytes(StandardCharsets.UTF_8));
                StringBuilder sb = new StringBuilder();
                for (byte b : hash) {
                    sb.append(String.format("%02x", b));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
