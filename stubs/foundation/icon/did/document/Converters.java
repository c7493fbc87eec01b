package foundation.icon.did.document;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/*
 * Stand-in for the foundation.icon.did library (see README.md): the shared Gson that reads a
 * Document from the identity server's JSON.
 */
public class Converters {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Converters() { }

    public static Gson gson() {
        return GSON;
    }
}
