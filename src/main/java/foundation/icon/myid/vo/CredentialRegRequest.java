/*
 * Holds the four values for registering a credential and renders them as a JSON object in
 * toString(). Objects come from Builder, whose build() throws on any null field, so the output
 * always has all four keys. The three strings are written between quotes; issueDate is written as
 * a bare number.
 */
package foundation.icon.myid.vo;

public class CredentialRegRequest {

    /**
     * No getters are declared; toString() is how these values are written out.
     */
    String issuerDid;
    String holderDid;
    String vcSig;
    Long issueDate;

    @Override
    public String toString() {
        // Example output: {"issuerDid":"a","holderDid":"b","vcSig":"c","issueDate":5}.
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        sb.append('\"').append("issuerDid").append('\"');
        sb.append(':');
        sb.append('\"').append(issuerDid).append('\"');

        sb.append(",");
        sb.append('\"').append("holderDid").append('\"');
        sb.append(':');
        sb.append('\"').append(holderDid).append('\"');

        sb.append(",");
        sb.append('\"').append("vcSig").append('\"');
        sb.append(':');
        sb.append('\"').append(vcSig).append('\"');

        sb.append(",");
        sb.append('\"').append("issueDate").append('\"');
        sb.append(':');
        // issueDate is a Long and is appended unquoted as its decimal value.
        sb.append(issueDate);

        sb.append("}");
        return sb.toString();
    }

    public final static class Builder {
        private String issuerDid;
        private String holderDid;
        private String vcSig;
        private Long issueDate;

        public Builder() {
        }

        public Builder issuerDid(String issuerDid) {
            this.issuerDid = issuerDid;
            return this;
        }

        public Builder holderDid(String holderDid) {
            this.holderDid = holderDid;
            return this;
        }

        public Builder vcSig(String vcSig) {
            this.vcSig = vcSig;
            return this;
        }

        public Builder issueDate(Long issueDate) {
            this.issueDate = issueDate;
            return this;
        }

        /**
         * Checks issuerDid, holderDid, vcSig and issueDate in that order and throws on the first
         * null; empty strings pass. Fields are copied only after every check passes.
         */
        public CredentialRegRequest build() {
            if (issuerDid == null) {
                throw new IllegalArgumentException("issuerDid == null");
            }
            if (holderDid == null) {
                throw new IllegalArgumentException("holderDid == null");
            }
            if (vcSig == null) {
                throw new IllegalArgumentException("vcSig == null");
            }
            if (issueDate == null) {
                throw new IllegalArgumentException("issueDate == null");
            }
            CredentialRegRequest credentialRegRequest = new CredentialRegRequest();
            credentialRegRequest.issuerDid = this.issuerDid;
            credentialRegRequest.holderDid = this.holderDid;
            credentialRegRequest.vcSig = this.vcSig;
            credentialRegRequest.issueDate = this.issueDate;
            return credentialRegRequest;
        }
    }

}
