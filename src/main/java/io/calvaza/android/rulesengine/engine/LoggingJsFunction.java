package io.calvaza.android.rulesengine.engine;

import android.support.annotation.Nullable;
import android.util.Log;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.JsFunction;

/**
 * Logging JsFunction to show javascript `log` function. 
 */
public class LoggingJsFunction implements JsFunction<String, String> {
    private static final String TAG = "JavascriptLog";

    private final int priority;

    /**
     * @param priority logging priority to use, e.g.: Log.DEBUG
     */
    public LoggingJsFunction(int priority) {
        this.priority = priority;
    }

    /**
     * Logs message given by JavaScript
     *
     * @param message to be logged as given by JavaScript
     * @return empty string
     */
    @Nullable
    @Override
    public String apply(@Nullable String message) {
        // Null and empty messages both log a placeholder, because Log.println rejects a null
        // message.
        String log = StringUtils.isEmptyOrNull(message) ? "<no message>" : message;
        Log.println(priority, TAG, log);
        // Returns an empty string instead of null, so the JavaScript caller always gets a string
        // value back.
        return "";
    }
}
