package foundation.icon.icx;

import foundation.icon.icx.data.Address;
import foundation.icon.icx.transport.jsonrpc.RpcObject;

/*
 * Stand-in for the blockchain client library foundation.icon.icx (see README.md): a read-only
 * call of a contract method.
 */
public class Call<T> {
    private final String method;
    private final RpcObject params;
    private final Class<T> responseType;

    private Call(String method, RpcObject params, Class<T> responseType) {
        this.method = method;
        this.params = params;
        this.responseType = responseType;
    }

    public String getMethod() {
        return method;
    }

    public RpcObject getParams() {
        return params;
    }

    public Class<T> getResponseType() {
        return responseType;
    }

    /**
     * The stand-in network holds one contract and runs every call alike, so from and to are taken
     * and not kept.
     */
    public static class Builder {
        private String method;
        private RpcObject params;

        public Builder from(Address from) {
            return this;
        }

        public Builder to(Address to) {
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder params(RpcObject params) {
            this.params = params;
            return this;
        }

        public <T> Call<T> buildWith(Class<T> responseType) {
            return new Call<>(method, params, responseType);
        }
    }
}
