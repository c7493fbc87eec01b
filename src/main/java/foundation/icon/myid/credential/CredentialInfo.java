/*
 * Holds credential information exchanged with the server, built only through its Builder and
 * read-only afterwards. The issue, revoke and expiry dates are stored as epoch seconds in nullable
 * Longs, where null means absent. created and revoked are plain longs that use 0 for unset. build
 * checks the DIDs and signature for every type and the dates required by REGIST and REVOKE.
 */
package foundation.icon.myid.credential;

import java.util.Date;

import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_TYPE_REGIST;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_TYPE_REVOKE;

/**
 * Credential Info
 */
public class CredentialInfo {

    private static final int EXP_DURATION = 300; // in seconds (5min)

    private String type;                    // vc type(REGIST, REVOKE, COMMON)
    private String issuerDid;               // 발급자 did key(did#keys-1)
    private String holderDid;               // 대상자(holder) did key(did#holder)
    private String sig;                     // 서명데이터(base64URLencode)
    private Long issueDate;                 // register 호출시 date(seconds)
    private Long revokeDate;                // revoke 호출시 date(seconds)
    private Long expiryDate;                // 만료일
    private Boolean isRevoke;               // 폐기 여부
    /**
     * 0 means unset, and the serializer leaves it out of the JSON.
     */
    private long created;                   // 서버 생성시간(seconds)
    private long revoked;                  // 폐기시간(초)

    private CredentialInfo(Builder builder) {
        this.type = builder.type;
        this.issuerDid = builder.issuerDid;
        this.holderDid = builder.holderDid;
        this.sig = builder.sig;
        this.issueDate = builder.issueDate;
        this.revokeDate = builder.revokeDate;
        this.expiryDate = builder.expiryDate;
        this.isRevoke = builder.isRevoke;
        this.created = builder.created;
        this.revoked = builder.revoked;
    }

    public String getType() {
        return type;
    }

    public String getIssuerDid() {
        return issuerDid;
    }

    public String getHolderDid() {
        return holderDid;
    }

    public String getSig() {
        return sig;
    }

    public Long getIssueDate() {
        return issueDate;
    }

    public Long getRevokeDate() {
        return revokeDate;
    }

    public Long getExpiryDate() {
        return expiryDate;
    }

    public Boolean getIsRevoke() {
        return isRevoke;
    }

    public long getCreated() {
        return created;
    }

    public long getRevoked() {
        return revoked;
    }

    @Override
    public String toString() {
        return "CredentialInfo{" +
                "type='" + type + '\'' +
                ", issuerDid='" + issuerDid + '\'' +
                ", holderDid='" + holderDid + '\'' +
                ", sig=" + sig + '\'' +
                ", isRevoke='" + isRevoke + '\'' +
                ", issueDate=" + issueDate +
                ", revokeDate=" + revokeDate +
                ", expiryDate=" + expiryDate +
                ", created=" + created + '\'' +
                ", revoked=" + revoked + '\'' +
                '}';
    }


    private long dateToSeconds(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("Date must not be null");
        }
        return date.getTime() / 1000L;
    }

    /**
     * Each setter returns the builder for chaining. A null Date leaves the field unset and does
     * not clear an earlier value.
     */
    public static final class Builder {
        private String type;
        private String issuerDid;
        private String holderDid;
        private String sig;
        private Long issueDate;
        private Long revokeDate;
        private Long expiryDate;
        private Boolean isRevoke;
        private long created;
        private long revoked;

        public Builder type(String val) {
            this.type = val;
            return this;
        }

        public Builder issuerDid(String val) {
            this.issuerDid = val;
            return this;
        }

        public Builder holderDid(String val) {
            this.holderDid = val;
            return this;
        }

        public Builder sig(String val) {
            this.sig = val;
            return this;
        }

        public Builder issueDate(Date val) {
            if (val != null) {
                // Integer division truncates milliseconds to whole seconds, so 1600000000999 ms
                // becomes 1600000000.
                this.issueDate = val.getTime() / 1000L;
            }
            return this;
        }

        public Builder revokeDate(Date val) {
            if (val != null) {
                this.revokeDate = val.getTime() / 1000L;
            }
            return this;
        }

        public Builder expiryDate(Date val) {
            if (val != null) {
                this.expiryDate = val.getTime() / 1000L;
            }
            return this;
        }

        public Builder isRevoke(Boolean val) {
            this.isRevoke = val;
            return this;
        }

        public Builder created(long val) {
            this.created = val;
            return this;
        }

        public Builder revoked(long val) {
            this.revoked = val;
            return this;
        }

        public CredentialInfo build() {
            // These three are required whatever the type.
            if (issuerDid == null) {
                throw new IllegalArgumentException("issuer did cannot be null.");
            }
            if (holderDid == null) {
                throw new IllegalArgumentException("holder did cannot be null.");
            }
            if (sig == null) {
                throw new IllegalArgumentException("sig cannot be null.");
            }

            // type must be set before build, or this equals call throws a NullPointerException.
            // REGIST needs the issue and expiry dates here, and REVOKE needs the revoke date.
            if(type.equals(CREDENTIAL_INFO_TYPE_REGIST)) {
                if (issueDate == null) {
                    throw new IllegalArgumentException("issueDate cannot be null.");
                }
                if (expiryDate == null) {
                    throw new IllegalArgumentException("expiryDate cannot be null.");
                }
            }

            if(type.equals(CREDENTIAL_INFO_TYPE_REVOKE)) {
                if (revokeDate == null) {
                    throw new IllegalArgumentException("revokeDate cannot be null.");
                }
            }

            // The builder's fields are copied into the new object, so later builder calls do not
            // change it.
            return new CredentialInfo(this);
        }
    }
}
