/*
 * Builds a JWT for revoking a credential. The key holder supplies its alg and kid headers, and the
 * payload carries the issuer DID, the signature and the revoke date in seconds, with 0 when the
 * date is absent.
 */
package foundation.icon.myid.credential;

import foundation.icon.did.core.DidKeyHolder;
import foundation.icon.did.jwt.Jwt;

import java.util.Optional;

/**
 * Revoke CredentialInfo Score Parameter class
 */
public class RevokeCredentialInfoScoreParameter {
    private RevokeCredentialInfoScoreParameter() { }

    public static Jwt RevokeCredentialInfoParam(DidKeyHolder didKeyHolder, RevokeCredentialInfo revokeCredentialInfo) {
        return new Jwt.Builder()
                .alg(didKeyHolder.getType().getName())
                .kid(didKeyHolder.getKid())
                .put("issuerDid", revokeCredentialInfo.getIssuerDid())
                .put("sig", revokeCredentialInfo.getSig())
                .put("revokeDate", Optional.ofNullable(revokeCredentialInfo.getRevokeDate()).orElse(0L))
                .build();
    }
}
