package foundation.icon.myid;

import foundation.icon.did.jwt.Jwt;
import foundation.icon.did.protocol.ProtocolMessage;
import foundation.icon.myid.vo.ResultResponse;

/**
 * Outcome of a service call: success or a fail message, and for a signed request its JWE.
 */
public class ServiceResult {
    private final boolean success;
    private final String failMessage;
    private String result;

    public ServiceResult(ProtocolMessage.SignResult signResult) {
        this.success = signResult.isSuccess();
        this.failMessage = signResult.getFailMessage();
        this.result = signResult.getJwe();
    }

    public ServiceResult(String failMessage) {
        this.success = false;
        this.failMessage = failMessage;
    }

    public ServiceResult(Jwt.VerifyResult verifyResult) {
        this.success = verifyResult.isSuccess();
        this.failMessage = verifyResult.getFailMessage();
    }

    public ServiceResult(ResultResponse response) {
        this.success = response.isSuccess();
        this.failMessage = response.getFailMessage();
    }

    public boolean isSuccess() {
        return success;
    }

    public String getFailMessage() {
        return failMessage;
    }

    /**
     * The signed and encrypted request (a JWE compact string), or null for other results.
     */
    public String getResult() {
        return result;
    }
}
