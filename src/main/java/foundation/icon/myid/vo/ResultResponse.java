/*
 * Holds one answer from the identity server: a success flag, a fail message, and the raw JSON data
 * element, which callers convert to their own type, such as a DID document.
 */
package foundation.icon.myid.vo;

import com.google.gson.JsonElement;

/**
 * The identity server's answer, read with Gson: {"success": true|false, "failMessage": "...",
 * "data": ...}.
 */
public class ResultResponse {
    private boolean success;
    private String failMessage;
    private JsonElement data;

    public ResultResponse(boolean success, String failMessage, JsonElement data) {
        this.success = success;
        this.failMessage = failMessage;
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getFailMessage() {
        return failMessage;
    }

    public JsonElement getData() {
        return data;
    }
}
