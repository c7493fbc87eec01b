/*
 * Holds the JSON property names and credential type values shared by the credential converters and
 * builders; the private constructor keeps it from being instantiated.
 */
package foundation.icon.myid.core;

public class PropertyName {

    /**
     * CredentialInfo.Builder.build checks these type values: REGIST needs the issue and expiry
     * dates, REVOKE needs the revoke date, and COMMON needs neither.
     */
    public static final String CREDENTIAL_INFO_TYPE_REGIST = "REGIST";
    public static final String CREDENTIAL_INFO_TYPE_REVOKE = "REVOKE";
    public static final String CREDENTIAL_INFO_TYPE_COMMON = "COMMON";
    public static final String CREDENTIAL_INFO_ISSUER_DID = "issuerDid";
    public static final String CREDENTIAL_INFO_HOLDER_DID = "holderDid";
    public static final String CREDENTIAL_INFO_SIGNATURE = "sig";
    public static final String CREDENTIAL_INFO_ISSUE_DATE = "issueDate";
    public static final String CREDENTIAL_INFO_REVOKE_DATE = "revokeDate";
    public static final String CREDENTIAL_INFO_EXPIRY_DATE = "expiryDate";
    /**
     * There are two spellings of the revoke flag. The deserializer accepts both and prefers
     * is_revoke, while the serializer writes only is_revoke.
     */
    public static final String CREDENTIAL_INFO_REVOKE_STATUS = "is_revoke";
    public static final String CREDENTIAL_INFO_REVOKE_STATUS2 = "isRevoke";
    public static final String CREDENTIAL_INFO_CREATED = "created";
    public static final String CREDENTIAL_INFO_REVOKED = "revoked";
    public static final String REJECT_HISTORY_REPORTER_DID = "reporterDid";
    public static final String REJECT_HISTORY_VC_ID = "vcId";
    public static final String REJECT_HISTORY_REJECT_CODE = "rejectCode";
    public static final String REJECT_HISTORY_REJECT_MESSAGE = "rejectMessage";
    public static final String REJECT_HISTORY_REPORTER_NAME = "reporterName";
    /**
     * txHash and rejectCode are the keys of each entry in the history array that
     * RejectHistorySerializer writes.
     */
    public static final String REJECT_HISTORY_TX_HASH = "txHash";
    public static final String REJECT_HISTORY_COUNT = "count";
    public static final String REJECT_HISTORY_HISTORY = "history";

    private PropertyName() { }
}
