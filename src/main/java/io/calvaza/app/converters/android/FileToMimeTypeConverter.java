/*
 * Finds the MIME type of a file from its extension: the path is turned into a file URI, an
 * injected converter extracts the extension, and Android's MimeTypeMap looks it up.
 */
package io.calvaza.app.converters.android;

import android.webkit.MimeTypeMap;

import io.calvaza.android.common.Converter;
import io.calvaza.android.utils.UriUtils;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class FileToMimeTypeConverter implements Converter<File,String> {

    private @NotNull final Converter<String,String> uriToExtensionConverter;
    private @NotNull final MimeTypeMap mimeTypeMap;

    public FileToMimeTypeConverter(final @NotNull Converter<String, String> uriToExtensionConverter,
                                   final @NotNull MimeTypeMap mimeTypeMap) {
        this.uriToExtensionConverter = uriToExtensionConverter;
        this.mimeTypeMap = mimeTypeMap;
    }

    @Override
    public String convert(File file) {
        // A null file short-circuits to null instead of failing in getPath.
        if(file == null) {
            return null;
        }else {
            final String extension = uriToExtensionConverter.convert(UriUtils.pathToFileUri(file.getPath()));
            // MimeTypeMap returns null for an extension it does not know, so callers get null both
            // for a null file and for an unrecognized extension.
            return mimeTypeMap.getMimeTypeFromExtension(extension);
        }
    }

}
