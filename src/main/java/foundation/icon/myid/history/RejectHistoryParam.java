/*
 * Carries the five values of one reject report: reporter DID, VC id, reject code, message and
 * reporter name. RejectHistoryScoreParameter reads them through the getters and places them in a
 * JWT. Objects are made only by Builder, whose build() requires every field to be set. The class
 * declares no setters, so the fields stay as built.
 */
package foundation.icon.myid.history;

import java.util.Date;

public class RejectHistoryParam {
    private static final int EXP_DURATION = 300;

    private String reporterDid;
    private String vcId;
    private Integer rejectCode;
    private String rejectMessage;
    private String reporterName;


    /**
     * Copies each builder field, so later builder calls do not change an object that is already
     * built.
     */
    private RejectHistoryParam(Builder builder) {
        this.reporterDid = builder.reporterDid;
        this.vcId = builder.vcId;
        this.rejectCode = builder.rejectCode;
        this.rejectMessage = builder.rejectMessage;
        this.reporterName = builder.reporterName;
    }

    public String getReporterDid() {
        return reporterDid;
    }

    public String getVcId() {
        return vcId;
    }

    public String getRejectMessage() {
        return rejectMessage;
    }

    public String getReporterName() {
        return reporterName;
    }

    public Integer getRejectCode() {
        return rejectCode;
    }

    @Override
    public String toString() {
        return "RejectHistoryParam{" +
            "reporterDid='" + reporterDid + '\'' +
            ", vcId='" + vcId + '\'' +
            ", rejectCode='" + rejectCode + '\'' +
            ", rejectMessage=" + rejectMessage + '\'' +
            ", reporterName=" + reporterName + '\'' +
            '}';
    }

    /**
     * Truncates epoch milliseconds to whole seconds, so 1999 ms gives 1; a null Date throws.
     */
    private long dateToSeconds(Date d) {
        if (d == null) {
            throw new IllegalArgumentException("Date must not be null");
        }
        return d.getTime() / 1000L;
    }

    /**
     * builder for reject history parameter
     */
    public final static class Builder {
        private String reporterDid;
        private String vcId;
        private Integer rejectCode;
        private String rejectMessage;
        private String reporterName;

        public Builder reporterDid(String val) {
            reporterDid = val;
            return this;
        }

        public Builder vcId(String val) {
            vcId = val;
            return this;
        }

        public Builder rejectCode(Integer val) {
            rejectCode = val;
            return this;
        }

        public Builder rejectMessage(String val) {
            rejectMessage = val;
            return this;
        }

        /**
         * This setter is named reportName but fills reporterName, which build() requires.
         */
        public Builder reportName(String val) {
            reporterName = val;
            return this;
        }

        /**
         * Checks the fields in declaration order and throws on the first missing one, so each call
         * reports only one missing field. Only null is rejected; empty strings pass.
         */
        public RejectHistoryParam build() {
            if (reporterDid == null) {
                throw new IllegalArgumentException("Reporter did cannot be null.");
            } else if (vcId == null) {
                throw new IllegalArgumentException("VC ID cannot be null.");
            } else if (rejectCode == null) {
                throw new IllegalArgumentException("Reject code cannot be null.");
            } else if (rejectMessage == null) {
                throw new IllegalArgumentException("Reject message cannot be null.");
            } else if (reporterName == null) {
                throw new IllegalArgumentException("Reporter name cannot be null.");
            }
            return new RejectHistoryParam(this);
        }
    }
}
