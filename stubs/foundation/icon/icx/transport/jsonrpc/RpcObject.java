package foundation.icon.icx.transport.jsonrpc;

import java.util.LinkedHashMap;
import java.util.Map;

/*
 * Stand-in for the blockchain client library foundation.icon.icx (see README.md): a JSON-RPC
 * object of named items.
 */
public class RpcObject implements RpcItem {
    private final Map<String, RpcItem> items;

    private RpcObject(Map<String, RpcItem> items) {
        this.items = items;
    }

    public RpcItem getItem(String key) {
        return items.get(key);
    }

    public static class Builder {
        private final Map<String, RpcItem> items = new LinkedHashMap<>();

        public Builder put(String key, RpcItem item) {
            items.put(key, item);
            return this;
        }

        public RpcObject build() {
            return new RpcObject(items);
        }
    }
}
