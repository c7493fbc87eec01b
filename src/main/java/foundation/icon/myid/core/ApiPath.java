/*
 * Lists the relative paths of the server's REST API, each appended to the configured base URL;
 * R_DID ends in a slash so that a DID can follow it.
 */
package foundation.icon.myid.core;

/**
 * MyId API Url
 */
public enum ApiPath {
    R_DID("/v1/did/"),
    GET_VC("/v1/credential"),
    /**
     * VerifierService appends a query string from VcRequest to this path.
     */
    IS_VALID_VC("/v1/credential/isValid"),
    C_DID("/v1/did/create"),
    U_DID("/v1/did/update"),
    REG_VC("/v1/credential/register"),
    REV_VC("/v1/credential/revoke"),
    ISS_VC_LOG("/v1/log/issueCredential"),
    ISS_VP_LOG("/v1/log/issuePresentation"),
    VRF_VP_LOG("/v1/log/verifyPresentation");

    private String path;

    private ApiPath(final String path) {
        this.path = path;
    }

    public String getPath() {
        return this.path;
    }
}
