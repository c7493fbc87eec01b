/*
 * Records the outcome of verifying a presentation: its signature, the result, the date, the
 * credential type and optional error details. toString() renders these as a JSON object.
 * Builder.build() requires the signature, result and date, and keeps errorDescription only when
 * errorType is set.
 */
package foundation.icon.myid.vo;

import com.google.gson.JsonPrimitive;

import java.util.Date;

public class VerifyRegRequest {
    /**
     * No getters are declared; toString() is how these values are written out.
     */
    String presentationSig;
    Boolean verifyResult;
    Date verifyDate;
    String vcType;
    String errorDescription;
    String errorType;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");

        sb.append('\"').append("presentationSig").append('\"');
        sb.append(':');
        sb.append(new JsonPrimitive(presentationSig));

        sb.append(",");
        sb.append('\"').append("verifyResult").append('\"');
        sb.append(':');
        // The Boolean is written as the number 1 or 0, not as true or false. Unboxing would throw
        // on null, which build() prevents.
        sb.append(verifyResult ? "1" : "0");

        sb.append(",");
        sb.append('\"').append("verifyDate").append('\"');
        sb.append(':');
        // verifyDate is written unquoted as epoch milliseconds; for example, a Date of 2500 ms
        // prints 2500.
        sb.append(verifyDate.getTime());

        sb.append(",");
        sb.append('\"').append("vcType").append('\"');
        sb.append(':');
        // vcType is optional. When it is null, the quoted text "null" is written. Text values are
        // written as escaped JSON strings.
        sb.append(new JsonPrimitive(String.valueOf(vcType)));

        // Each error key is added only when it is non-null and is preceded by a comma, so the
        // object needs no trailing-comma cleanup.
        if (errorDescription != null) {
            sb.append(",");
            sb.append('\"').append("errorDescription").append('\"');
            sb.append(':');
            sb.append(new JsonPrimitive(errorDescription));
        }

        if (errorType != null) {
            sb.append(",");
            sb.append('\"').append("errorType").append('\"');
            sb.append(':');
            sb.append(new JsonPrimitive(errorType));
        }

        sb.append("}");
        return sb.toString();
    }

    public final static class Builder {
        String presentationSig;
        Boolean verifyResult;
        Date verifyDate;
        String vcType;
        String errorDescription;
        String errorType;

        public Builder presentationSig(String presentationSig) {
            this.presentationSig = presentationSig;
            return this;
        }

        public Builder verifyResult(Boolean verifyResult) {
            this.verifyResult = verifyResult;
            return this;
        }

        public Builder verifyDate(Date verifyDate) {
            this.verifyDate = verifyDate;
            return this;
        }

        public Builder vcType(String vcType) {
            this.vcType = vcType;
            return this;
        }

        public Builder errorDescription(String errorDescription) {
            this.errorDescription = errorDescription;
            return this;
        }

        public Builder errorType(String errorType) {
            this.errorType = errorType;
            return this;
        }

        public VerifyRegRequest build() {

            // Checks presentationSig, verifyResult and verifyDate in that order; vcType and both
            // error fields are optional.
            if (presentationSig == null) {
                throw new IllegalArgumentException("presentationSig == null");
            }
            if (verifyResult == null) {
                throw new IllegalArgumentException("verifyResult == null");
            }
            if (verifyDate == null) {
                throw new IllegalArgumentException("verifyDate == null");
            }

            VerifyRegRequest verifyRegRequest = new VerifyRegRequest();
            verifyRegRequest.presentationSig = presentationSig;

            // A description given without errorType is dropped. An errorType without a description
            // prints only errorType.
            if (errorType != null) {
                verifyRegRequest.errorType = errorType;
                verifyRegRequest.errorDescription = errorDescription;
            }

            verifyRegRequest.verifyResult = verifyResult;
            verifyRegRequest.verifyDate = verifyDate;
            verifyRegRequest.vcType = vcType;

            return verifyRegRequest;
        }
    }
}
