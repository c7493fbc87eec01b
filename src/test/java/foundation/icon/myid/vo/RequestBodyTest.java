/*
 * Checks the JSON bodies and query strings that the request builders produce, comparing each
 * toString or toQueryParam result with an exact expected string. This fixes key order and spacing,
 * and how dates, booleans and unset fields are written. One test reuses a single builder across
 * several builds, so its later expectations depend on values set earlier.
 */
package foundation.icon.myid.vo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.junit.Test;

import java.util.Date;

import static org.junit.Assert.assertEquals;

public class RequestBodyTest {

    @Test
    public void jsonBodies() {
        // The exact string match fails on any change to how DidRequest writes its fields,
        // including their order.
        assertEquals("{\"keyId\":\"k\",\"nid\":\"10\",\"publicKey\":\"p\"}",
                new DidRequest.Builder().keyId("k").nid("10").publicKey("p").build().toString());
        assertEquals("{\"issuerDid\":\"i\",\"holderDid\":\"h\",\"vcSig\":\"s\",\"issueDate\":1500}",
                new CredentialRegRequest.Builder().issuerDid("i").holderDid("h").vcSig("s").issueDate(1500L).build().toString());
        // Dates are written as epoch milliseconds, so new Date(1000) becomes issueDate 1000.
        assertEquals("{\"vcSig\":\"s\",\"issuerDid\":\"i\",\"holderDid\":\"h\",\"issueDate\":1000,\"expiryDate\":2000,\"vcType\":\"IdCard\"}",
                new IssuedRegRequest.Builder().vcSig("s").issuerDid("i").holderDid("h")
                        .issueDate(new Date(1000)).expiryDate(new Date(2000)).vcType("IdCard").build().toString());
        // With no dates or vcType set, both dates come out as JSON null, while vcType comes out as
        // the quoted string "null".
        assertEquals("{\"vcSig\":\"s\",\"issuerDid\":\"i\",\"holderDid\":\"h\",\"issueDate\":null,\"expiryDate\":null,\"vcType\":\"null\"}",
                new IssuedRegRequest.Builder().vcSig("s").issuerDid("i").holderDid("h").build().toString());
    }

    @Test
    public void verifyRegRequestErrorFields() {
        VerifyRegRequest.Builder builder = new VerifyRegRequest.Builder()
                .presentationSig("p").verifyResult(false).verifyDate(new Date(1000)).errorDescription("bad");
        // verifyResult false is written as 0, and errorDescription stays out of the body while
        // errorType is unset.
        assertEquals("{\"presentationSig\":\"p\",\"verifyResult\":0,\"verifyDate\":1000,\"vcType\":\"null\"}",
                builder.build().toString());
        // Setting errorType on the same builder brings both error fields into the body.
        assertEquals("{\"presentationSig\":\"p\",\"verifyResult\":0,\"verifyDate\":1000,\"vcType\":\"null\","
                + "\"errorDescription\":\"bad\",\"errorType\":\"error\"}", builder.errorType("error").build().toString());

        // The quotes, backslash and newline check that the description is escaped and survives a
        // JSON round trip unchanged.
        String description = "Expected \"a\" in C:\\b\nline 2";
        JsonObject body = JsonParser.parseString(builder.errorDescription(description).build().toString()).getAsJsonObject();
        assertEquals(description, body.get("errorDescription").getAsString());
        // There are six keys because errorType, set by the earlier build, is still on the reused
        // builder.
        assertEquals(6, body.size());
    }

    @Test
    public void vcRequestQueryAndBody() {
        VcRequest request = new VcRequest.Builder().nid("10").sig("abc").status(1).build();
        assertEquals("?nid=10&sig=abc&status=1", request.toQueryParam());
        assertEquals("{\"nid\":\"10\",\"sig\":\"abc\",\"status\":1}", request.toString());
        // A builder with nothing set gives an empty string rather than a bare question mark.
        assertEquals("", new VcRequest.Builder().build().toQueryParam());
    }

    @Test(expected = IllegalArgumentException.class)
    public void requiredFieldLeftOut() {
        // vcSig is left out, so build must throw.
        new CredentialRegRequest.Builder().issuerDid("i").holderDid("h").issueDate(1L).build();
    }
}
