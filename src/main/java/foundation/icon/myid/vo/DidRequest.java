/*
 * Holds a key id, network id and public key and renders them as a JSON object in toString().
 * Builder.build() requires all three, so every built object prints three quoted pairs.
 */
package foundation.icon.myid.vo;

public class DidRequest {
    String keyId;
    String nid;
    String publicKey;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        // Each present field is written followed by a comma, and the last comma is removed after
        // all three fields.
        if (this.keyId != null) {
            sb.append('\"').append("keyId").append('\"');
            sb.append(':');
            sb.append('\"').append(this.keyId).append('\"');
            sb.append(",");
        }

        if (this.nid != null) {
            sb.append('\"').append("nid").append('\"');
            sb.append(':');
            sb.append('\"').append(this.nid).append('\"');
            sb.append(",");

        }

        if (this.publicKey != null) {
            sb.append('\"').append("publicKey").append('\"');
            sb.append(':');
            sb.append('\"').append(this.publicKey).append('\"');
            sb.append(",");
        }

        // Drops the trailing comma. With all three fields set, as build() ensures, the last
        // character is that comma, giving for example {"keyId":"k","nid":"1","publicKey":"p"}.
        sb.delete(sb.length() - 1, sb.length());
        sb.append("}");


        return sb.toString();
    }

    public final static class Builder {
        private String keyId;
        private String nid;
        private String publicKey;

        public DidRequest.Builder keyId(String val) {
            keyId = val;
            return this;
        }

        public DidRequest.Builder nid(String val) {
            nid = val;
            return this;
        }

        public DidRequest.Builder publicKey(String val) {
            this.publicKey = val;
            return this;
        }

        /**
         * Rejects null in the order keyId, nid, publicKey, and reports only the first one found.
         */
        public DidRequest build() {
            if (keyId == null) {
                throw new IllegalArgumentException("kdyId == null");
            }
            if (nid == null) {
                throw new IllegalArgumentException("nid == null");
            }
            if (this.publicKey == null) {
                throw new IllegalArgumentException("publicKey == null");
            }
            DidRequest didRequest = new DidRequest();
            didRequest.keyId = keyId;
            didRequest.nid = nid;
            didRequest.publicKey = publicKey;
            return didRequest;
        }
    }
}
