/*
 * Holds the record of an issued credential, namely its signature, issuer and holder DIDs, issue
 * and expiry dates and type, and writes it as a JSON object in toString(). Builder.build()
 * requires only the signature and both DIDs, so the dates and type may be null. All six keys are
 * always written, in a fixed order.
 */
package foundation.icon.myid.vo;

import java.util.Date;

public class IssuedRegRequest {

    /**
     * No getters are declared, and the fields are not changed after build().
     */
    String vcSig;
    String issuerDid;
    String holderDid;
    Date issueDate;
    Date expiryDate;
    String vcType;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        sb.append('\"').append("vcSig").append('\"');
        sb.append(':');
        // Strings are put between quotes as given, so a null vcType is written as the quoted text
        // "null", unlike the null dates.
        sb.append('\"').append(vcSig).append('\"');

        sb.append(",");
        sb.append('\"').append("issuerDid").append('\"');
        sb.append(':');
        sb.append('\"').append(issuerDid).append('\"');

        sb.append(",");
        sb.append('\"').append("holderDid").append('\"');
        sb.append(':');
        sb.append('\"').append(holderDid).append('\"');

        sb.append(",");
        sb.append('\"').append("issueDate").append('\"');
        sb.append(':');
        // The dates are written unquoted as epoch milliseconds. build() does not check them, so a
        // null date is written as JSON null.
        sb.append(issueDate == null ? null : issueDate.getTime());

        sb.append(",");
        sb.append('\"').append("expiryDate").append('\"');
        sb.append(':');
        sb.append(expiryDate == null ? null : expiryDate.getTime());

        sb.append(",");
        sb.append('\"').append("vcType").append('\"');
        sb.append(':');
        sb.append('\"').append(vcType).append('\"');

        sb.append("}");
        return sb.toString();
    }

    public final static class Builder {
        String vcSig;
        String issuerDid;
        String holderDid;
        Date issueDate;
        Date expiryDate;
        String vcType;

        public Builder() {
        }

        public IssuedRegRequest.Builder vcSig(String val) {
            vcSig = val;
            return this;
        }

        public IssuedRegRequest.Builder issuerDid(String val) {
            issuerDid = val;
            return this;
        }

        public IssuedRegRequest.Builder holderDid(String val) {
            this.holderDid = val;
            return this;
        }

        public IssuedRegRequest.Builder issueDate(Date val) {
            issueDate = val;
            return this;
        }

        public IssuedRegRequest.Builder expiryDate(Date val) {
            expiryDate = val;
            return this;
        }

        public IssuedRegRequest.Builder vcType(String val) {
            vcType = val;
            return this;
        }

        /**
         * Checks vcSig, issuerDid and holderDid in that order and throws on the first null. No
         * order between issueDate and expiryDate is checked.
         */
        public IssuedRegRequest build() {
            if (vcSig == null) {
                throw new IllegalArgumentException("vcSig == null");
            }
            if (issuerDid == null) {
                throw new IllegalArgumentException("issuerDid == null");
            }
            if (holderDid == null) {
                throw new IllegalArgumentException("holderDid == null");
            }

            // The Date objects are shared by reference, so changing a Date passed to the builder
            // after build() changes what toString() prints.
            IssuedRegRequest issuedRegRequest = new IssuedRegRequest();
            issuedRegRequest.vcSig = vcSig;
            issuedRegRequest.issuerDid = this.issuerDid;
            issuedRegRequest.holderDid = this.holderDid;
            issuedRegRequest.issueDate = this.issueDate;
            issuedRegRequest.expiryDate = this.expiryDate;
            issuedRegRequest.vcType = this.vcType;

            return issuedRegRequest;
        }
    }

}
