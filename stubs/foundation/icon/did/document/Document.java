package foundation.icon.did.document;

import java.util.List;

/*
 * Stand-in for the foundation.icon.did library (see README.md): a DID document, read with
 * Converters.gson() from {"id": did, "publicKey": [PublicKeyProperty, ...]}.
 */
public class Document {
    private String id;
    private List<PublicKeyProperty> publicKey;

    public String getId() {
        return id;
    }

    /**
     * The property whose id is "<did>#<keyId>", or null when the document has none.
     */
    public PublicKeyProperty getPublicKeyProperty(String keyId) {
        for (PublicKeyProperty property : publicKey) {
            if (property.getId().equals(id + "#" + keyId)) {
                return property;
            }
        }
        return null;
    }
}
