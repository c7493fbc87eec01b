package foundation.icon.myid;

import foundation.icon.did.document.Converters;
import foundation.icon.did.document.Document;
import foundation.icon.did.jwe.ECDHKey;
import foundation.icon.myid.core.ApiPath;
import foundation.icon.myid.utils.HttpUtil;
import foundation.icon.myid.vo.ResultResponse;

import java.math.BigInteger;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the services share: the identity server's URL and the ECDH keys that received JWEs are
 * decrypted with, by kid.
 */
public class BaseService {
    protected final String ivWasUrl;
    protected final Map<String, ECDHKey> ecdhKeyMap = new ConcurrentHashMap<>();

    protected BaseService(String ivWasUrl) {
        this.ivWasUrl = ivWasUrl;
    }

    /**
     * Makes a new ECDHKey and keeps it under its kid, so that a JWE encrypted to its public part can
     * be decrypted here; hand that public part to the holder with the request.
     */
    public ECDHKey createEcdhKey() {
        ECDHKey key = ECDHKey.generateKey(UUID.randomUUID().toString());
        ecdhKeyMap.put(key.getKid(), key);
        return key;
    }

    /**
     * The DID document from the server, or null when the server has none.
     */
    protected Document getDid(String did) {
        ResultResponse response = HttpUtil.ivWasGet(ivWasUrl + ApiPath.R_DID.getPath() + did);
        if (!response.isSuccess()) {
            return null;
        }
        return Converters.gson().fromJson(response.getData(), Document.class);
    }

    /**
     * The network id of "did:icon:<hex nid>:<id>" in decimal, e.g. "did:icon:0a:..." gives "10".
     */
    protected String getDecimalNidFromDid(String did) {
        return new BigInteger(did.split(":")[2], 16).toString();
    }
}
