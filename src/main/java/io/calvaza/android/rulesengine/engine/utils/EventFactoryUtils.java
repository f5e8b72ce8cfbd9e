package io.calvaza.android.rulesengine.engine.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.managers.events.EventToJavascriptConverter;

import java.util.HashMap;
import java.util.Map;

/**
 * Each helper builds a params map whose non-null values are JavaScript string literals, so a value
 * like abc is stored as "abc" with the quotes included, and quotes inside a value are escaped.
 */
public class EventFactoryUtils {

    @NonNull
    public static Map<String, String> paramWithPid(String pid) {
        Map<String, String> params = new HashMap<>();
        // A null pid is not special-cased: String.valueOf turns it into the quoted text "null".
        params.put("pid", EventToJavascriptConverter.toJsString(String.valueOf(pid)));
        return params;
    }

    @NonNull
    public static Map<String, String> paramWithUri(String uri) {
        Map<String, String> params = new HashMap<>();
        params.put("uri", EventToJavascriptConverter.toJsString(String.valueOf(uri)));
        return params;
    }

    @NonNull
    public static Map<String, String> paramWithLanguage(@Nullable String language) {
        Map<String, String> params = new HashMap<>();
        // A null language is stored as a null map value rather than a quoted "null", so the key is
        // present but empty.
        params.put("language", language == null ? null : EventToJavascriptConverter.toJsString(language));
        return params;
    }

    @NonNull
    public static Map<String, String> paramWithAdvertisement(@Nullable String showAdvertisement) {
        Map<String, String> params = new HashMap<>();
        params.put("showAdvertisement", showAdvertisement == null ? null : EventToJavascriptConverter.toJsString(showAdvertisement));
        return params;
    }

    /**
     * Mutates the caller's map and overwrites any existing showAdvertisement entry, using the same
     * quoting rule as paramWithAdvertisement.
     */
    public static void addAdvertisementToParams(@NonNull Map<String, String> params, @Nullable String showAdvertisement) {
        params.put("showAdvertisement", showAdvertisement == null ? null : EventToJavascriptConverter.toJsString(showAdvertisement));
    }

}
