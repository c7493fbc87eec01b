/*
 * Unlike the library, where call() moves to a separate call builder, call() here only stores the
 * method, and build() copies every field, set or null, into a Transaction.
 */
package foundation.icon.icx;

import foundation.icon.icx.data.Address;
import foundation.icon.icx.transport.jsonrpc.RpcObject;

import java.math.BigInteger;

/*
 * Stand-in for the blockchain client library foundation.icon.icx (see README.md): builds a
 * Transaction that calls a contract method.
 */
public class TransactionBuilder {
    private TransactionBuilder() { }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        BigInteger nid;
        Address from;
        Address to;
        BigInteger stepLimit;
        BigInteger timestamp;
        String method;
        RpcObject params;

        public Builder nid(BigInteger nid) {
            this.nid = nid;
            return this;
        }

        public Builder from(Address from) {
            this.from = from;
            return this;
        }

        public Builder to(Address to) {
            this.to = to;
            return this;
        }

        public Builder stepLimit(BigInteger stepLimit) {
            this.stepLimit = stepLimit;
            return this;
        }

        public Builder timestamp(BigInteger timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder call(String method) {
            this.method = method;
            return this;
        }

        public Builder params(RpcObject params) {
            this.params = params;
            return this;
        }

        public Transaction build() {
            return new Transaction(this);
        }
    }
}
