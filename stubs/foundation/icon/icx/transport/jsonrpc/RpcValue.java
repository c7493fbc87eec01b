package foundation.icon.icx.transport.jsonrpc;

/*
 * Stand-in for the blockchain client library foundation.icon.icx (see README.md): a JSON-RPC
 * string value; booleans are "0x1" and "0x0".
 */
public class RpcValue implements RpcItem {
    private final String value;

    public RpcValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }

    public boolean asBoolean() {
        return "0x1".equals(value);
    }
}
