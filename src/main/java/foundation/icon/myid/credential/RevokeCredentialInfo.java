/*
 * Holds the smaller record used to revoke a credential: issuer DID, signature and revoke date in
 * epoch seconds. It can only be built through its Builder. build requires the issuer DID and
 * signature, and requires the revoke date when the type is REVOKE.
 */
package foundation.icon.myid.credential;

import java.util.Date;

import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_TYPE_REVOKE;

/**
 * Revoke Credential Info
 */
public class RevokeCredentialInfo {

    private static final int EXP_DURATION = 300; // in seconds (5min)

    private String type;                    // vc type(REGIST, REVOKE, COMMON)
    private String issuerDid;               // 발급자 did key(did#keys-1)
    private String sig;                     // 서명데이터(base64URLencode)
    private Long revokeDate;                // revoke 호출시 date(seconds)

    private RevokeCredentialInfo(Builder builder) {
        this.type = builder.type;
        this.issuerDid = builder.issuerDid;
        this.sig = builder.sig;
        this.revokeDate = builder.revokeDate;
    }

    public String getType() {
        return type;
    }

    public String getIssuerDid() {
        return issuerDid;
    }

    public String getSig() {
        return sig;
    }

    public Long getRevokeDate() {
        return revokeDate;
    }

    @Override
    public String toString() {
        return "CredentialInfo{" +
                "type='" + type + '\'' +
                ", issuerDid='" + issuerDid + '\'' +
                ", sig=" + sig + '\'' +
                ", revokeDate=" + revokeDate +
                '}';
    }


    private long dateToSeconds(Date date) {
        if (date == null) {
            throw new IllegalArgumentException("Date must not be null");
        }
        return date.getTime() / 1000L;
    }

    public static final class Builder {
        private String type;
        private String issuerDid;
        private String sig;
        private Long revokeDate;

        public Builder type(String val) {
            this.type = val;
            return this;
        }

        public Builder issuerDid(String val) {
            this.issuerDid = val;
            return this;
        }

        public Builder sig(String val) {
            this.sig = val;
            return this;
        }

        /**
         * Truncates milliseconds to whole seconds; a null Date leaves revokeDate unset.
         */
        public Builder revokeDate(Date val) {
            if (val != null) {
                this.revokeDate = val.getTime() / 1000L;
            }
            return this;
        }

        public RevokeCredentialInfo build() {
            if (issuerDid == null) {
                throw new IllegalArgumentException("issuer did cannot be null.");
            }
            if (sig == null) {
                throw new IllegalArgumentException("sig cannot be null.");
            }

            // type must be set before build, or this equals call throws a NullPointerException.
            if(type.equals(CREDENTIAL_INFO_TYPE_REVOKE)) {
                if (revokeDate == null) {
                    throw new IllegalArgumentException("revokeDate cannot be null.");
                }
            }

            return new RevokeCredentialInfo(this);
        }
    }
}
