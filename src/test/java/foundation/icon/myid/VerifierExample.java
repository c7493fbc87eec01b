/*
 * Walks one presentation end to end and prints each step. Issuer and holder DIDs are created on
 * the identity server, a "2.0" credential is issued and registered, the verifier signs and
 * encrypts a request, the holder answers with a presentation encrypted to the verifier's key, and
 * the verifier decrypts and verifies it. Finally the issuer writes the credential info to the
 * contract through IconService and reads it back.
 */
package foundation.icon.myid;

import foundation.icon.did.Presentation;
import foundation.icon.did.core.DidKeyHolder;
import foundation.icon.did.jwe.ECDHKey;
import foundation.icon.did.jwt.Jwt;
import foundation.icon.did.protocol.ProtocolMessage;
import foundation.icon.did.protocol.ProtocolType;
import foundation.icon.icx.IconService;
import foundation.icon.icx.data.Address;
import foundation.icon.icx.transport.jsonrpc.RpcValue;
import foundation.icon.myid.credential.CredentialInfo;
import foundation.icon.myid.credential.CredentialInfoScoreParameter;
import foundation.icon.myid.score.CredntialInfoScore;
import ivwas.IdentityServer;

import java.math.BigInteger;
import java.util.Collections;
import java.util.Date;

import static foundation.icon.myid.Fixtures.did;
import static foundation.icon.myid.core.PropertyName.CREDENTIAL_INFO_TYPE_REGIST;

/**
 * One presentation from request to verification, against the identity-server stand-in and the
 * in-memory IconService of stubs/. Run it with the README's example command.
 */
public class VerifierExample {
    public static void main(String[] args) throws Exception {
        IdentityServer server = IdentityServer.start();
        IconService iconService = new IconService();
        String url = server.getUrl();
        try {
            // issuer and holder: their DIDs, and a "2.0" credential registered on the server
            DidKeyHolder issuer = Fixtures.createDid(url, "issuer");
            DidKeyHolder holder = Fixtures.createDid(url, "holder");
            System.out.println("issuer DID: " + did(issuer) + "\nholder DID: " + did(holder));
            String credential = Fixtures.issue(issuer, did(holder), "IdCard", "2.0", Collections.singletonMap("name", "Alice"));
            Fixtures.register(url, credential);
            // The third dot-separated part of a compact JWT is its signature; it keys the contract
            // entry written and read below.
            String sig = credential.split("\\.")[2];
            System.out.println("credential registered: " + sig);

            // verifier: a key to receive the presentation with, and the signed, encrypted request
            VerifierService verifier = VerifierService.create(url);
            // Only this VerifierService instance keeps the key by kid, so decryptPresentation
            // below works because the holder encrypts to this key's public part.
            ECDHKey verifierKey = verifier.createEcdhKey();
            DidKeyHolder verifierKeyHolder = Fixtures.createDid(url, "verifier");
            // The request is encrypted to this key's public part, so only its owner could open it;
            // the example does not go on to decrypt it.
            ECDHKey holderKey = ECDHKey.generateKey("holder-ecdh");
            Jwt request = new Jwt.Builder().put("type", "REQUEST_PRESENTATION").put("name", "required").build();
            ServiceResult requested = verifier.signEncryptReqPresentation(
                    new ProtocolMessage(ProtocolType.REQUEST_PRESENTATION, request, holderKey.toPublicKey()), verifierKeyHolder);
            System.out.println("request signed and encrypted: " + requested.isSuccess());

            // holder: the presentation, encrypted to the verifier's key
            String token = Fixtures.present(holder, "2.0",
                    Collections.singletonMap(credential, Collections.singletonMap("name", "Alice")), verifierKey);

            // verifier: decrypt and verify it
            Presentation presentation = verifier.decryptPresentation(token);
            System.out.println("presentation from " + presentation.getDid() + ", version " + presentation.getVersion());
            ServiceResult verified = verifier.verifyPresentation(presentation);
            System.out.println("presentation verified: " + verified.isSuccess());

            // issuer: the credential info on the contract, read back
            CredntialInfoScore score = new CredntialInfoScore(iconService, new BigInteger(Fixtures.NID),
                    new Address("cx0000000000000000000000000000000000000001"));
            CredentialInfo info = new CredentialInfo.Builder().type(CREDENTIAL_INFO_TYPE_REGIST)
                    .issuerDid(did(issuer)).holderDid(did(holder)).sig(sig)
                    .issueDate(new Date()).expiryDate(new Date(System.currentTimeMillis() + 86400000L)).build();
            // CredentialInfoParam gives the unsigned JWT; the issuer signs it into the compact
            // string that the register call carries.
            String jwt = issuer.sign(CredentialInfoScoreParameter.CredentialInfoParam(issuer, info));
            String txHash = iconService.sendTransaction(score.jwtMethod(
                    new Address("hx0000000000000000000000000000000000000002"), jwt, "register"));
            System.out.println("credential info sent: " + txHash);
            // Both reads use the signature as key, so they find the entry the transaction above
            // registered.
            System.out.println("get: " + ((RpcValue) score.get(sig)).asString());
            System.out.println("isValid: " + ((RpcValue) score.isValid(sig)).asBoolean());
        } finally {
            // The server is stopped even when a step throws.
            server.stop();
        }
    }
}
