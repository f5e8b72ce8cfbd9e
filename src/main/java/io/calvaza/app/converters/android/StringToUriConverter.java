/*
 * Parses a string into an Android Uri with Uri.parse, without validating its format.
 */
package io.calvaza.app.converters.android;

import android.net.Uri;

import io.calvaza.android.common.Converter;

public class StringToUriConverter implements Converter<String,Uri> {

    @Override
    public Uri convert(String uri) {
        return Uri.parse(uri);
    }

}
