/*
 * Parses a JSON array of media objects into Media instances with Gson, keeping only those that
 * carry a non-empty asset id.
 */
package io.calvaza.android.rulesengine.engine.converter;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.engine.model.Media;

import java.util.ArrayList;

/**
 * Assumes input JSON format:
 * [
 * {
 * ...
 * },
 * {
 * ...
 * },
 * ...
 * ]
 * Medias without asset id are skipped.
 */
public class JsonToMediaListConverter implements Converter<String, ArrayList<Media>> {
    @NonNull
    private final Gson gson = new Gson();

    @Override
    public ArrayList<Media> convert(String json) {
        // Empty input skips parsing entirely, and this empty list is returned instead of null.
        ArrayList<Media> medias = new ArrayList<>();
        if (StringUtils.isNotEmpty(json)) {
            JsonArray jsonArray = gson.fromJson(json, JsonArray.class);
            for (JsonElement element : jsonArray) {
                // Each element is mapped on its own so that one without an asset id can be
                // dropped. For example, three elements with one missing assetId yield a list of
                // two.
                Media media = gson.fromJson(element, Media.class);
                if (StringUtils.isNotEmpty(media.getAssetId())) {
                    medias.add(media);
                }
            }
        }
        return medias;
    }
}
