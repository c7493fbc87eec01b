/*
 * Holds an optional JWT, network id, signature and status and renders whichever are set, either as
 * a JSON object or as a URL query string. Builder.build() checks nothing, so any combination is
 * allowed, including none. Each renderer skips null fields and trims its trailing separator.
 */
package foundation.icon.myid.vo;

public class VcRequest {

    String jwt;
    String nid;
    Integer status;
    String sig;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        // Each present field adds its pair and a trailing comma, in the order jwt, nid, sig,
        // status, whatever order the setters were called in.
        if ((this.jwt != null)) {
            sb.append('\"').append("jwt").append('\"');
            sb.append(':');
            sb.append('\"').append(this.jwt).append('\"');
            sb.append(",");
        }

        if (this.nid != null) {
            sb.append('\"').append("nid").append('\"');
            sb.append(':');
            sb.append('\"').append(this.nid).append('\"');
            sb.append(",");
        }

        if (this.sig != null) {
            sb.append('\"').append("sig").append('\"');
            sb.append(':');
            sb.append('\"').append(this.sig).append('\"');
            sb.append(",");
        }

        if (this.status != null) {
            sb.append('\"').append("status").append('\"');
            sb.append(':');
            // status is written unquoted, as a number.
            sb.append(this.status);
            sb.append(",");
        }

        // Trims only when at least one field was added; with no fields the output is {}.
        if (sb.length() > 1) {
            sb.delete(sb.length() - 1, sb.length());
        }
        sb.append("}");

        return sb.toString();
    }

    public String toQueryParam() {
        StringBuilder sb = new StringBuilder();
        sb.append("?");

        // Values are appended as given, with no URL encoding here.
        if ((this.jwt != null)) {
            sb.append("jwt=").append(jwt);
            sb.append("&");
        }

        if (this.nid != null) {
            sb.append("nid=").append(nid);
            sb.append("&");
        }

        if (this.sig != null) {
            sb.append("sig=").append(sig);
            sb.append("&");
        }

        if (this.status != null) {
            sb.append("status=").append(status);
            sb.append("&");
        }

        // Removes the last character. When any field is set this is the trailing &, giving for
        // example ?nid=1&status=2; when none is set it is the ? itself, giving an empty string.
        sb.delete(sb.length() - 1, sb.length());


        return sb.toString();
    }

    public final static class Builder {
        private String jwt;
        private String nid;
        private Integer status;
        private String sig;

        public Builder() {
        }

        public VcRequest.Builder jwt(String val) {
            jwt = val;
            return this;
        }

        public VcRequest.Builder nid(String val) {
            nid = val;
            return this;
        }

        public VcRequest.Builder status(Integer val) {
            status = val;
            return this;
        }

        public VcRequest.Builder sig(String val) {
            sig = val;
            return this;
        }

        public VcRequest build() {
            VcRequest vcRequest = new VcRequest();
            vcRequest.jwt = this.jwt;
            vcRequest.nid = this.nid;
            vcRequest.status = this.status;
            vcRequest.sig = this.sig;
            return vcRequest;
        }
    }

}
