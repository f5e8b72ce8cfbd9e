/*
 * Maps a tour id to "/object/asset/<url-safe id>.xml", with the id made URL-safe by an injected
 * converter; this is the legacy path without the "-smartphone" suffix, and null gives null.
 */
package io.calvaza.android.manager.tourdata.converters;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;

public class TourIdToUrlConverter implements Converter<String, String> {
    @NonNull
    private final Converter<String, String> idToUrlSafeConverter;

    public TourIdToUrlConverter(@NonNull Converter<String, String> idToUrlSafeConverter) {
        this.idToUrlSafeConverter = idToUrlSafeConverter;
    }

    @Override
    public String convert(String tourId) {
        if (tourId == null) {
            return null;
        }
        String urlSafeId = idToUrlSafeConverter.convert(tourId);
        return "/object/asset/" + urlSafeId + ".xml";
    }
}
