/*
 * Verifies presentations that holders send and handles the verifier's side of the encrypted
 * request and response exchange. Verification resolves DID documents through the inherited getDid
 * and rejects revoked keys. It then checks JWT signatures against the resolved public keys and
 * asks the server, through HttpUtil, whether each credential is still valid. Most exits from
 * verifyPresentation first post a VerifyRegRequest to the verify-presentation log endpoint.
 * Decryption looks up its ECDH key by the JWE kid in the inherited ecdhKeyMap, so that key must be
 * registered before decryptPresentation is called.
 */
package foundation.icon.myid;

import foundation.icon.did.Credential;
import foundation.icon.did.Presentation;
import foundation.icon.did.core.DidKeyHolder;
import foundation.icon.did.document.Document;
import foundation.icon.did.document.PublicKeyProperty;
import foundation.icon.did.exceptions.AlgorithmException;
import foundation.icon.did.exceptions.AttributeException;
import foundation.icon.did.exceptions.JweException;
import foundation.icon.did.jwe.ECDHKey;
import foundation.icon.did.jwe.Jwe;
import foundation.icon.did.jwt.Jwt;
import foundation.icon.did.protocol.BaseVc;
import foundation.icon.did.protocol.ProtocolMessage;
import foundation.icon.did.protocol.ProtocolType;
import foundation.icon.did.protocol.jsonld.VpCriteria;
import foundation.icon.myid.core.ApiPath;
import foundation.icon.myid.utils.HttpUtil;
import foundation.icon.myid.vo.ResultResponse;
import foundation.icon.myid.vo.VcRequest;
import foundation.icon.myid.vo.VerifyRegRequest;

import java.security.PublicKey;
import java.util.Date;
import java.util.List;

public class VerifierService extends BaseService {

    /**
     * The base URL goes to BaseService, and every request URL built below starts with the
     * inherited ivWasUrl.
     */
    public static VerifierService create(String ivWasUrl) {
        return new VerifierService(ivWasUrl);
    }

    private VerifierService(String ivWasUrl) {
        super(ivWasUrl);
    }

    /**
     * 생성된 ProtocolMessage를 서명하고 암호화한다.
     */
    public ServiceResult signEncryptReqPresentation(ProtocolMessage pm, DidKeyHolder verifierKeyHolder) {
        // 1) 서명
        // 2) 암호화
        ProtocolMessage.SignResult result = pm.signEncrypt(verifierKeyHolder);
        // Wraps the sign result without checking it, so the caller reads success or failure from
        // the ServiceResult.
        return new ServiceResult(result);
    }
    
    /**
     * 전달받은 Presentation을 검증한다.
     */
    public ServiceResult verifyPresentation(Presentation presentation)
                                throws AlgorithmException, AttributeException {
        // Checks run in a fixed order and stop at the first failure: holder DID lookup, key
        // revocation, presentation signature, then each credential. The version decides how
        // credentials are read: "1.1" uses base VCs and "2.0" uses fulfilled criteria; any other
        // version fails.
        String version = presentation.getVersion();
        // 1) holder did 조회
        String holderDid = presentation.getDid();
        // A null document means the holder DID could not be resolved, and nothing else can be
        // checked without it.
        Document holderDoc = getDid(holderDid);

        //for log
        StringBuffer sb = new StringBuffer();
        // The log URL is built once and reused for every report this method posts.
        sb.append(ivWasUrl).append(ApiPath.VRF_VP_LOG.getPath());
        // Only the 2.0 branch sets this. After the loop it holds the type of the last credential
        // checked, and the success report carries it; under 1.1 it stays null.
        String type = null;

        if (holderDoc == null) {
            VerifyRegRequest request = new VerifyRegRequest.Builder()
                    .verifyResult(false)
                    .presentationSig(presentation.getJwt().getSignature())
                    .errorType("error")
                    .errorDescription("HolderDid is not found.")
                    .verifyDate(new Date())
                    .build();

            HttpUtil.ivWasPost(sb.toString(), request.toString());
            return new ServiceResult("HolderDid is not found.");
        }
        // The key is picked by the key id the presentation names, so a holder with several keys is
        // checked against the one that signed.
        PublicKeyProperty holderKeyProperty = holderDoc.getPublicKeyProperty(presentation.getKeyId());

        if (holderKeyProperty.isRevoked()) {
            VerifyRegRequest request = new VerifyRegRequest.Builder()
                    .verifyResult(false)
                    .presentationSig(presentation.getJwt().getSignature())
                    .errorType("error")
                    .errorDescription("HolderDid is revoked.")
                    .verifyDate(new Date())
                    .build();

            HttpUtil.ivWasPost(sb.toString(), request.toString());
            return new ServiceResult("HolderDid is revoked.");
        }
        // 2) presentation 서명 검증
        PublicKey holderPublicKey = holderKeyProperty.getPublicKey();
        // The presentation JWT must be signed by the holder key resolved above, which ties the
        // presentation to the DID it claims.
        Jwt.VerifyResult presentationVerifyResult = presentation.getJwt().verify(holderPublicKey);

        if (!presentationVerifyResult.isSuccess()) {
            VerifyRegRequest request = new VerifyRegRequest.Builder()
                    .verifyResult(false)
                    .presentationSig(presentation.getJwt().getSignature())
                    .errorType("error")
                    .errorDescription(presentationVerifyResult.getFailMessage())
                    .verifyDate(new Date())
                    .build();

            HttpUtil.ivWasPost(sb.toString(), request.toString());
            // Returns the failed verify result itself, so its fail message reaches the caller
            // unchanged.
            return new ServiceResult(presentationVerifyResult);
        }

        // The constant comes first in each equals call, so a null version falls through to the
        // unsupported-version branch.
        if("1.1".equals(version)) {
            List<BaseVc> baseVcs = presentation.getBaseVcs();

            // An empty list skips the loop and reaches the success report with no credential
            // checked.
            for (BaseVc baseVc : baseVcs) {
                String credJwt = baseVc.getVc();
                // 3) credential 서명 검증(issuer 조회 후 검증)
                Credential credential = Credential.valueOf(credJwt);

                // Passing holderDid makes each credential prove it was issued to the presenter and
                // not to another DID.
                ServiceResult result = isVerifyCredential(credential, holderDid);

                if(!result.isSuccess()) {
                    // This path returns the credential's result directly and posts no log entry.
                    return result;
                }
                // 4) credential 실제 값과 제시된 Parameter 대조
                boolean isParamVerify = baseVc.isVerifyAll();
                if (!isParamVerify) {
                    VerifyRegRequest request = new VerifyRegRequest.Builder()
                            .verifyResult(false)
                            .presentationSig(presentation.getJwt().getSignature())
                            .errorType("error")
                            .errorDescription("Claim parameter invalid.")
                            .verifyDate(new Date())
                            .build();

                    HttpUtil.ivWasPost(sb.toString(), request.toString());
                    return new ServiceResult("Claim parameter invalid.");
                }
            }
        }else if("2.0".equals(version)) {
            List<VpCriteria> criteriaList = presentation.getVp().getFulfilledCriteria();
            for (VpCriteria criteria : criteriaList) {
                String credJwt = criteria.getVc();
                // 3) credential 서명 검증(issuer 조회 후 검증)
                Credential credential = Credential.valueOf(credJwt);

                ServiceResult result = isVerifyCredential(credential, holderDid);
                // Drops the generic type so the first specific one is logged. For example,
                // ["VerifiableCredential", "EmailCredential"] gives "EmailCredential", and a list
                // holding only the generic type gives null.
                List<String> types = credential.getVc().getTypes();
                types.remove("VerifiableCredential");
                type = types.size() > 0 ? types.get(0) : null;

                // The type is worked out before this check, so the failure report can carry the
                // credential type too.
                if(!result.isSuccess()) {
                    VerifyRegRequest request = new VerifyRegRequest.Builder()
                            .verifyResult(false)
                            .presentationSig(presentation.getJwt().getSignature())
                            .errorType("error")
                            .errorDescription(result.getFailMessage())
                            .verifyDate(new Date())
                            .vcType(type)
                            .build();

                    HttpUtil.ivWasPost(sb.toString(), request.toString());

                    return result;
                }
                // 4) credential 실제 값과 제시된 Parameter 대조
                boolean isParamVerify = criteria.getVcParam().isVerifyParam(credential.getVc().getCredentialSubject());
                if (!isParamVerify) {
                    VerifyRegRequest request = new VerifyRegRequest.Builder()
                            .verifyResult(false)
                            .presentationSig(presentation.getJwt().getSignature())
                            .errorType("error")
                            .errorDescription("Credential parameter hashValue is invalid.")
                            .verifyDate(new Date())
                            .vcType(type)
                            .build();

                    HttpUtil.ivWasPost(sb.toString(), request.toString());
                    return new ServiceResult("Credential parameter hashValue is invalid.");
                }
            }
        }else {
            VerifyRegRequest request = new VerifyRegRequest.Builder()
                    .verifyResult(false)
                    .presentationSig(presentation.getJwt().getSignature())
                    .errorType("error")
                    .errorDescription("Presentation version is not supported.")
                    .verifyDate(new Date())
                    .build();

            HttpUtil.ivWasPost(sb.toString(), request.toString());
            return new ServiceResult("Presentation version is not supported.");
        }

        // Only reached when every credential in the chosen branch passed, and it is reported with
        // no error fields.
        VerifyRegRequest request = new VerifyRegRequest.Builder()
                .verifyResult(true)
                .presentationSig(presentation.getJwt().getSignature())
                .verifyDate(new Date())
                .vcType(type)
                .build();

        HttpUtil.ivWasPost(sb.toString(), request.toString());

        // On success the presentation's own signature result is returned, not any credential
        // result.
        return new ServiceResult(presentationVerifyResult);
    }

    /**
     * Checks one credential for the given holder in this order: issuer DID found, issuer key not
     * revoked, issuer signature valid, target DID equal to holderDid, then the server's validity
     * check. The server's response decides the final result.
     */
    private ServiceResult isVerifyCredential(Credential credential,String holderDid) throws AlgorithmException{
        // Credentials are checked against their issuer's document, not the holder's.
        Document issuerDoc = getDid(credential.getDid());
        if (issuerDoc == null) {
            return new ServiceResult("IssuerDid is not found.");
        }
        PublicKeyProperty issuerKeyProperty = issuerDoc.getPublicKeyProperty(credential.getKeyId());

        if (issuerKeyProperty.isRevoked()) {
            return new ServiceResult("IssuerDid is revoked.");
        }

        PublicKey issuerPublicKey = issuerKeyProperty.getPublicKey();
        Jwt.VerifyResult credentialVerifyResult = credential.getJwt().verify(issuerPublicKey);

        if(!credentialVerifyResult.isSuccess()) {
            return new ServiceResult(credentialVerifyResult);
        }

        String targetDid = credential.getTargetDid();
        // holderDid is the receiver of equals, so a null targetDid counts as a mismatch.
        if(!holderDid.equals(targetDid)) {
            return new ServiceResult("HolderDid not matched in TargetDid.");
        }

        // The server looks the credential up by network id and signature. The nid is taken from
        // the issuer DID.
        VcRequest request = new VcRequest.Builder()
                .nid(getDecimalNidFromDid(credential.getDid()))
                .sig(credential.getJwt().getSignature())
                .build();

        StringBuffer sb = new StringBuffer();
        // The query string from VcRequest is appended straight after the path.
        sb.append(ivWasUrl).append(ApiPath.IS_VALID_VC.getPath()).append(request.toQueryParam());
        ResultResponse response = HttpUtil.ivWasGet(sb.toString());

        // Passing the local checks is not enough: the server response decides, for example when
        // the credential has been revoked.
        return new ServiceResult(response);
    }


    /**
     * JWE로 전달받은 메시지를 복호화한다.
     */
    public Presentation decryptPresentation(String jweToken) {
        // The token is base64-decoded and read as a protected-presentation response before it is
        // decrypted.
        ProtocolMessage pm = ProtocolMessage.valueOf(ProtocolType.RESPONSE_PROTECTED_PRESENTATION, Jwe.decodeB64(jweToken));
        // Decryption must run before getPresentationJwt, because the presentation is read from the
        // decrypted payload.
        decrypt(pm);
        return pm.getPresentationJwt();
    }

    /**
     * 복호화
     */
    private void decrypt(ProtocolMessage pm) {
        // The JWE header's kid selects the ECDH key. An unknown kid throws a JweException naming
        // that kid, not a failed ServiceResult.
        if (!ecdhKeyMap.containsKey(pm.getJweKid())) {
            throw new JweException("No exist ECDHKey kid " + pm.getJweKid());
        }
        ECDHKey key = ecdhKeyMap.get(pm.getJweKid());
        pm.decryptJwe(key);
    }
}
