package io.calvaza.android.ui.converters;

import io.calvaza.android.common.Converter;

/**
 * Names the local file of a settings asset the way the manifest library stores it by default:
 * each ':' of the asset id becomes '-', so "wzobj:image_1" gives "wzobj-image_1". Null gives null.
 */
public class DefaultAssetIdToFilenameConverter implements Converter<String, String> {

    @Override public String convert(String assetId) {
        if (assetId == null) {
            return null;
        }
        // Every ':' is replaced, not only the first: "a:b:c" gives "a-b-c". All other characters
        // are kept.
        return assetId.replace(":", "-");
    }
}
