package io.calvaza.android.manager.tourdata.converters;

import io.calvaza.android.common.Converter;

/**
 * Makes an id usable as one URL path segment and as a file name by replacing each ':' with '-',
 * so "wzobj:tour_1" gives "wzobj-tour_1"; the same rule names the settings asset files. Null
 * gives null.
 */
public class DefaultIdToUrlSafeConverter implements Converter<String, String> {

    @Override
    public String convert(String id) {
        if (id == null) {
            return null;
        }
        // Every ':' is replaced, not just the first, and all other characters pass through
        // unchanged.
        return id.replace(":", "-");
    }
}
