package foundation.icon.icx.transport.jsonrpc;

/*
 * Stand-in for the blockchain client library foundation.icon.icx (see README.md): a JSON-RPC
 * value, either an RpcObject or an RpcValue.
 */
public interface RpcItem {
}
