/*
 * Serializes a Poi with Gson as a "pid": {...} key-value fragment rather than a full JSON
 * document. Callers must place it inside an enclosing object, and a null Poi gives null.
 */
package io.calvaza.android.rulesengine.engine.converter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.Poi;

public class PoiToJsonConverter implements Converter<Poi, String> {
    @NonNull
    private final Gson gson = new Gson();

    @Override
    public String convert(Poi poi) {
        if (poi == null) {
            return null;
        }
        return "\"" + poi.getPid() + "\": " + gson.toJson(poi);
    }
}
