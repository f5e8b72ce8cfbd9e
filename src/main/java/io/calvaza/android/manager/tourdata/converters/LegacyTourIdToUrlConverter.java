/*
 * Maps an object id to the relative path of its smartphone XML, "/object/asset/<url-safe
 * id>-smartphone.xml", making the id URL-safe with an injected converter; a null id gives null.
 */
package io.calvaza.android.manager.tourdata.converters;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;

public class LegacyTourIdToUrlConverter implements Converter<String, String> {
    @NonNull
    private final Converter<String, String> idToUrlSafeConverter;

    public LegacyTourIdToUrlConverter(@NonNull Converter<String, String> idToUrlSafeConverter) {
        this.idToUrlSafeConverter = idToUrlSafeConverter;
    }

    @Override
    public String convert(String objectId) {
        if (objectId == null) {
            return null;
        }
        String urlSafeId = idToUrlSafeConverter.convert(objectId);
        return "/object/asset/" + urlSafeId + "-smartphone.xml";
    }
}
