/*
 * Flattens the top-level fields of a JSON object into a string-to-string map using Gson, with one
 * entry per field.
 */
package io.calvaza.android.rulesengine.engine.converter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class JsonToStringMapConverter implements Converter<String, Map<String, String>> {

    @NonNull
    private final Gson gson = new Gson();

    @Override
    public HashMap<String, String> convert(String json) {
        HashMap<String, String> map = new HashMap<>();
        // Empty input returns an empty map without parsing.
        if (StringUtils.isNotEmpty(json)) {
            JsonObject rootObj = gson.fromJson(json, JsonObject.class);
            Set<Map.Entry<String, JsonElement>> entrySet = rootObj.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                JsonElement element = entry.getValue();
                // Nested objects and arrays are kept as re-serialized JSON text, JSON null becomes
                // a null value, and other primitives become their string form. For example,
                // {"a":1,"b":{"c":2},"d":null} gives a="1", b={"c":2} as text, and d=null.
                if (element.isJsonObject() || element.isJsonArray()) {
                    map.put(entry.getKey(), gson.toJson(element));
                } else if (element.isJsonNull()) {
                    map.put(entry.getKey(), null);
                } else {
                    map.put(entry.getKey(), element.getAsString());
                }
            }
        }
        return map;
    }
}
