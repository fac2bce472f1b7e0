package app.edu.base.core.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * The app-wide Gson. Untyped numbers keep their text, so data read as Object and written back
 * (as the repositories do before parsing) gives "5", not "5.0", to a String field.
 */
public class GsonHolder {

    private static final GsonHolder INSTANCE = new GsonHolder();

    /**
     * Numbers also keep every digit, where 12345678901234567 would lose its last digits through a
     * double.
     */
    private final Gson gson = new GsonBuilder()
            .setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER)
            .create();

    public static GsonHolder getInstance() {
        return INSTANCE;
    }

    public Gson getGson() {
        return gson;
    }
}
