/*
 * Reads an asset file's metadata as JSON and returns its aspect ratio as height over width; a null
 * file, null metadata, absent size keys or malformed JSON all give null.
 */
package io.calvaza.android.manager.tourdata.converters.assets;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

import org.jetbrains.annotations.NotNull;

public class AssetFileToRatioConverter implements Converter<AssetFile, Float> {
    @NotNull
    private final Gson gson = new Gson();

    @Override
    public Float convert(AssetFile assetFile) {
        if (assetFile == null || assetFile.getMetadata() == null) {
            return null;
        }

        try {
            JsonObject json = gson.fromJson(assetFile.getMetadata(), JsonObject.class);
            if (json.has("ImageHeight") && json.has("ImageWidth")) {
                float height = json.getAsJsonPrimitive("ImageHeight").getAsFloat();
                float width = json.getAsJsonPrimitive("ImageWidth").getAsFloat();
                // For example, 600 high by 800 wide gives 0.75; a width of 0 gives infinity or NaN
                // in float arithmetic rather than an exception.
                return height / width;
            }
        } catch (JsonSyntaxException e) {
            Log.i("CalvazaData", "Unable to parse asset metadata.", e);
            return null;
        }

        return null;
    }
}
