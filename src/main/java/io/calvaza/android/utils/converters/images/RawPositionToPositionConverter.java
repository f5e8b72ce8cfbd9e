/*
 * Parses a JSON object of xRatio, yRatio, wRatio and hRatio numbers with Gson into a RectF whose
 * right and bottom are origin plus size.
 */
package io.calvaza.android.utils.converters.images;

import android.graphics.RectF;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.calvaza.android.common.Converter;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class RawPositionToPositionConverter implements Converter<String, RectF> {

    @NotNull
    private final Gson gson = new Gson();

    @NotNull
    private final TypeToken<Map<String, Float>> typeToken = new TypeToken<Map<String, Float>>() {};

    @Override
    public RectF convert(String from) {
        Map<String, Float> data = gson.fromJson(from, typeToken.getType());
        // For 0.1, 0.2, 0.5, 0.3 the result is left 0.1, top 0.2, right 0.6, bottom 0.5.
        return new RectF(data.get("xRatio"),
                         data.get("yRatio"),
                         data.get("xRatio") + data.get("wRatio"),
                         data.get("yRatio") + data.get("hRatio"));
    }

}
