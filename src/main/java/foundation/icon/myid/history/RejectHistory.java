/*
 * Holds a count and a list of reject entries, each pairing a transaction hash with a reject code,
 * and renders them as JSON through the Gson instance from Converters. Instances come only from
 * Builder, whose build() refuses a missing count or list. The getters return the same list
 * reference that was handed to the builder.
 */
package foundation.icon.myid.history;

import foundation.icon.did.document.Converters;

import java.util.Date;
import java.util.List;

/**
 * reject history object that can send Icon to network
 */
public class RejectHistory {
    private static final int EXP_DURATION = 300;

    private Integer count;
    private List<RejectInfo> history;

    private RejectHistory(Builder builder) {
        this.count = builder.count;
        this.history = builder.history;
    }

    /**
     * Passing RejectHistory.class makes Gson serialize by this declared type rather than by the
     * runtime class of the object.
     */
    public String toJson() {
        return Converters.gson()
                .toJson(this, RejectHistory.class);
    }

    public Integer getCount() {
        return count;
    }

    public List<RejectInfo> getHistory() {
        return history;
    }

    @Override
    public String toString() {
        return "RejectHistory{" +
            "count='" + count + '\'' +
            ", history=" + history + '\'' +
            '}';
    }

    /**
     * Converts a Date to whole epoch seconds by integer division of its milliseconds, so 1500 ms
     * becomes 1; a null date throws instead of giving 0.
     */
    private long dateToSeconds(Date d) {
        if (d == null) {
            throw new IllegalArgumentException("Date must not be null");
        }
        return d.getTime() / 1000L;
    }

    /**
     * builder for reject history
     */
    public final static class Builder {
        private Integer count;
        private List<RejectInfo> history;

        public Builder count(Integer val) {
            count = val;
            return this;
        }

        public Builder history(List<RejectInfo> val) {
            history = val;
            return this;
        }

        /**
         * Checks count before history, so when both are missing the message names the count.
         * Neither the count's value nor whether it matches the list size is checked.
         */
        public RejectHistory build() {
            if (count == null) {
                throw new IllegalArgumentException("Count cannot be null.");
            } else if (history == null) {
                throw new IllegalArgumentException("History cannot be null.");
            }
            return new RejectHistory(this);
        }
    }
    /**
     * reject history
     */
    public class RejectInfo {
        /**
         * The fields use snake-case names and the getters expose them under camel-case names.
         * RejectInfo is a non-static inner class, so each instance belongs to an enclosing
         * RejectHistory.
         */
        private String tx_hash;
        private Integer reject_code;

        public String getTxHash() {
            return tx_hash;
        }

        public Integer getRejectCode() {
            return reject_code;
        }

        @Override
        public String toString() {
            return "RejectInfo [txHash=" + tx_hash + ", rejectCode=" + reject_code + "]";
        }

    }
}
