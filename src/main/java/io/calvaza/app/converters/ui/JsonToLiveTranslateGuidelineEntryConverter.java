/*
 * Reads a live-translate guideline entry from JSON. The image URL is mapped to a local path and
 * then to a file URI, and two text fields are copied as strings. Missing or non-primitive fields
 * become empty strings, never null.
 */
package io.calvaza.app.converters.ui;

import android.support.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.LiveTranslateGuidelineEntry;

import org.jetbrains.annotations.NotNull;

public final class JsonToLiveTranslateGuidelineEntryConverter implements Converter<JsonObject, LiveTranslateGuidelineEntry> {

    @NotNull
    private final Converter<String, String> urlToLocalPathConverter;


    public JsonToLiveTranslateGuidelineEntryConverter(@NotNull final Converter<String, String> urlToLocalPathConverter) {
        this.urlToLocalPathConverter = urlToLocalPathConverter;
    }

    @Override
    public final LiveTranslateGuidelineEntry convert(final JsonObject item) {
        // An absent image key still reaches the path converter, as an empty string.
        final String imagePath = urlToLocalPathConverter.convert(stringFor(item.get("image")));
        final String imageUri = UriUtils.pathToFileUri(imagePath);

        // These keys are looked up literally, dot included, because JsonObject.get does not walk
        // nested objects; {"text":{"content":"x"}} therefore yields an empty string.
        final String text = stringFor(item.get("text.content"));
        final String textStyle = stringFor(item.get("text.style"));

        return LiveTranslateGuidelineEntry.Builder.liveTranslateGuidelineEntry()
                .withImageUri(imageUri)
                .withText(text)
                .withTextStyle(textStyle)
                .build();
    }

    @NotNull
    private String stringFor(@Nullable JsonElement element) {
        if (element != null && element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return "";
    }
}
