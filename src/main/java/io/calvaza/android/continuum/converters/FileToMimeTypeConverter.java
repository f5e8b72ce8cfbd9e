/*
 * Guesses a file's MIME type from the extension in its name using the JDK's filename table, which
 * yields null for unknown extensions.
 */
package io.calvaza.android.continuum.converters;

import io.calvaza.android.common.Converter;

import java.io.File;
import java.net.URLConnection;

public class FileToMimeTypeConverter implements Converter<File, String> {

    @Override
    public String convert(File input) {
        return URLConnection.guessContentTypeFromName(input.getName());
    }
}
