/*
 * Looks up the search-icon usage string for an identifier through the JavaScript context bridge;
 * convert forwards the identifier unchanged and returns the bridge's answer as is.
 */
package io.calvaza.app.converters.js;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsContextBridge;

import org.jetbrains.annotations.NotNull;

public class PidToSearchIconUsageConverter implements Converter<String, String> {

    @NotNull
    private final JsContextBridge jsContextBridge;

    public PidToSearchIconUsageConverter(@NotNull final JsContextBridge jsContextBridge) {
        this.jsContextBridge = jsContextBridge;
    }

    @Override
    public String convert(String item) {
        return jsContextBridge.getSearchPoiIconUsage(item);
    }
}
