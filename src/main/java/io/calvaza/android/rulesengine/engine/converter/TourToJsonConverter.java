/*
 * Serializes a Tour with Gson as a "pid": {...} key-value fragment keyed by its pid, which callers
 * must place inside an enclosing object. A null Tour gives null.
 */
package io.calvaza.android.rulesengine.engine.converter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.Tour;

public class TourToJsonConverter implements Converter<Tour, String> {
    @NonNull
    private final Gson gson = new Gson();

    @Override
    public String convert(Tour tour) {
        if (tour == null) {
            return null;
        }
        return "\"" + tour.getPid() + "\": " + gson.toJson(tour);
    }
}
