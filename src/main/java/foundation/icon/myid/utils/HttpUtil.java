/*
 * Sends GET or POST requests to the identity server and reads each JSON answer into a
 * ResultResponse with one shared Gson. Both public calls go through request, which writes a UTF-8
 * JSON body only when one is given.
 */
package foundation.icon.myid.utils;

import com.google.gson.Gson;
import foundation.icon.myid.vo.ResultResponse;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls to the identity server. A call that cannot reach it gives a failed ResultResponse rather
 * than an exception.
 */
public class HttpUtil {
    private static final Gson GSON = new Gson();

    private HttpUtil() { }

    public static ResultResponse ivWasGet(String url) {
        return request(url, "GET", null);
    }

    public static ResultResponse ivWasPost(String url, String jsonBody) {
        return request(url, "POST", jsonBody);
    }

    private static ResultResponse request(String url, String method, String jsonBody) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method);
            // A null body, as ivWasGet passes, skips the output stream entirely.
            if (jsonBody != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            // An HTTP error status makes getInputStream throw an IOException, so such answers also
            // end in the catch below, with the exception text as fail message and no data.
            try (Reader in = new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)) {
                return GSON.fromJson(in, ResultResponse.class);
            }
        } catch (IOException e) {
            return new ResultResponse(false, e.toString(), null);
        }
    }
}
