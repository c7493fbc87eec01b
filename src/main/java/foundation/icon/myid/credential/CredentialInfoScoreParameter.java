/*
 * Builds a JWT whose alg and kid headers come from the signer's key holder and whose payload
 * carries a CredentialInfo's DIDs, signature and dates in seconds. Null dates are sent as 0, so
 * all three date keys always appear.
 */
package foundation.icon.myid.credential;

import foundation.icon.did.core.DidKeyHolder;
import foundation.icon.did.jwt.Jwt;

import java.util.Optional;

/**
 * CredentialInfo Score Parameter class
 */
public class CredentialInfoScoreParameter {
    private CredentialInfoScoreParameter() { }

    public static Jwt CredentialInfoParam(DidKeyHolder didKeyHolder, CredentialInfo credentialInfo) {
        return new Jwt.Builder()
                .alg(didKeyHolder.getType().getName())
                .kid(didKeyHolder.getKid())
                .put("issuerDid", credentialInfo.getIssuerDid())
                .put("holderDid", credentialInfo.getHolderDid())
                .put("sig",credentialInfo.getSig())
                .put("issueDate", Optional.ofNullable(credentialInfo.getIssueDate()).orElse(0L))
                .put("revokeDate", Optional.ofNullable(credentialInfo.getRevokeDate()).orElse(0L))
                .put("expiryDate", Optional.ofNullable(credentialInfo.getExpiryDate()).orElse(0L))
                .build();
    }
}
