/*
 * Wraps one contract address on one network. The write methods build transactions that call a
 * caller-chosen contract method with a single JWT parameter. The read methods run read-only calls
 * through IconService and return the raw RpcItem. A returned Transaction is not yet signed or
 * sent. Reads execute synchronously and declare IOException.
 */
package foundation.icon.myid.score;

import foundation.icon.icx.Call;
import foundation.icon.icx.IconService;
import foundation.icon.icx.Transaction;
import foundation.icon.icx.TransactionBuilder;
import foundation.icon.icx.data.Address;
import foundation.icon.icx.transport.jsonrpc.RpcItem;
import foundation.icon.icx.transport.jsonrpc.RpcObject;
import foundation.icon.icx.transport.jsonrpc.RpcValue;

import java.io.IOException;
import java.math.BigInteger;

public class CredntialInfoScore {
    private IconService iconService;
    private BigInteger networkId;
    private Address scoreAddress;

    public CredntialInfoScore(IconService iconService, BigInteger networkId, Address credentialInfoScoreAddress) {
        this.iconService = iconService;
        this.networkId = networkId;
        this.scoreAddress = credentialInfoScoreAddress;
    }

    /**
     * icx_sendTransaction 을 위한 Transaction 객체 리턴
     *
     * @return Transaction
     */
    public Transaction jwtMethod(Address from, String jwt, String method) {

        // The three write methods differ only in the parameter key: credentialJwt here, then
        // credentialJwtList and rejectJwt below. In each case the value is passed as one string.
        RpcObject params = new RpcObject.Builder().put("credentialJwt", new RpcValue(jwt)).build();

        return buildTransaction(from, method, params);
    }

    /**
     * jwtList arrives as one string and is sent unchanged under credentialJwtList.
     */
    public Transaction jwtListMethod(Address from, String jwtList, String method) {

        RpcObject params = new RpcObject.Builder().put("credentialJwtList", new RpcValue(jwtList)).build();

        return buildTransaction(from, method, params);
    }

    public Transaction rejectHistoryJwtMethod(Address from, String jwt, String method) {

        RpcObject params = new RpcObject.Builder().put("rejectJwt", new RpcValue(jwt)).build();

        return buildTransaction(from, method, params);
    }

    public RpcItem getUndertakerList() throws IOException {
        // Sends an empty parameter object.
        RpcObject params = new RpcObject.Builder().build();

        return iconService.call(buildCall("getUndertakerList", params, RpcItem.class)).execute();
    }

    public RpcItem getRejectHistory(String vcId) throws IOException {
        RpcObject params = new RpcObject.Builder()
                .put("vcId", new RpcValue(vcId))
                .build();

        return iconService.call(buildCall("getRejectHistory", params, RpcItem.class)).execute();
    }

    /**
     * get and isValid both look up by signature and differ only in the contract method name.
     */
    public RpcItem get(String sig) throws IOException {
        RpcObject params = new RpcObject.Builder().put("sig", new RpcValue(sig)).build();

        return iconService.call(buildCall("get", params, RpcItem.class)).execute();
    }

    public RpcItem isValid(String sig) throws IOException {
        RpcObject params = new RpcObject.Builder().put("sig", new RpcValue(sig)).build();

        return iconService.call(buildCall("isValid", params, RpcItem.class)).execute();
    }

    private Transaction buildTransaction(Address from, String method, RpcObject params){
        // The timestamp is in microseconds, milliseconds times 1000; for example, 1234 ms becomes
        // 1234000.
        long timestamp = System.currentTimeMillis() * 1000L;

        // Every transaction gets a fixed step limit of 999999999 and no value, so callers cannot
        // set the limit through this class.
        return TransactionBuilder.newBuilder()
                .nid(networkId)
                .from(from)
                .to(scoreAddress)
                .stepLimit(new BigInteger("999999999"))
                .timestamp(new BigInteger(Long.toString(timestamp)))
                .call(method)
                .params(params)
                .build();
    }

    /**
     * Read calls built here carry no sender address.
     */
    private <T> Call<T> buildCall(String method, RpcObject params, Class<T> responseType){
        return new Call.Builder()
                .to(scoreAddress)
                .method(method)
                .params(params)
                .buildWith(responseType);
    }

    /**
     * Same as the other buildCall, but it also sets the sender address on the call.
     */
    private <T> Call<T> buildCall(Address from, String method, RpcObject params, Class<T> responseType){
        return new Call.Builder()
                .from(from)
                .to(scoreAddress)
                .method(method)
                .params(params)
                .buildWith(responseType);
    }
}
