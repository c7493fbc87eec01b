/*
 * Copies the Builder's fields once and returns them as stored; in the library Transaction is an
 * interface, not a class.
 */
package foundation.icon.icx;

import foundation.icon.icx.data.Address;
import foundation.icon.icx.transport.jsonrpc.RpcObject;

import java.math.BigInteger;

/*
 * Stand-in for the blockchain client library foundation.icon.icx (see README.md): an unsigned
 * transaction that calls a contract method, made by TransactionBuilder.
 */
public class Transaction {
    private final BigInteger nid;
    private final Address from;
    private final Address to;
    private final BigInteger stepLimit;
    private final BigInteger timestamp;
    private final String method;
    private final RpcObject params;

    Transaction(TransactionBuilder.Builder builder) {
        this.nid = builder.nid;
        this.from = builder.from;
        this.to = builder.to;
        this.stepLimit = builder.stepLimit;
        this.timestamp = builder.timestamp;
        this.method = builder.method;
        this.params = builder.params;
    }

    public BigInteger getNid() {
        return nid;
    }

    public Address getFrom() {
        return from;
    }

    public Address getTo() {
        return to;
    }

    public BigInteger getStepLimit() {
        return stepLimit;
    }

    public BigInteger getTimestamp() {
        return timestamp;
    }

    public String getMethod() {
        return method;
    }

    public RpcObject getParams() {
        return params;
    }
}
