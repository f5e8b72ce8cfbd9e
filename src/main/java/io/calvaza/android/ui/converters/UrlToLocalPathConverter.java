package io.calvaza.android.ui.converters;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.Logger;

import java.io.File;

public class UrlToLocalPathConverter implements Converter<String, String> {

    private static final String SCHEME_ASSET = "wzasset://";

    @NonNull private final Provider<File> baseFolderProvider;
    @NonNull private final Converter<String, String> assetIdToFilenameConverter;
    @NonNull private final Logger logger;

    public UrlToLocalPathConverter(
            @NonNull Provider<File> baseFolderProvider,
            @NonNull Converter<String, String> assetIdToFilenameConverter,
            @NonNull Logger logger) {

        this.baseFolderProvider = baseFolderProvider;
        this.assetIdToFilenameConverter = assetIdToFilenameConverter;
        this.logger = logger;
    }

    @Override public String convert(String url) {

        if (StringUtils.isNotEmpty(url)) {
            if (url.startsWith("http://")
                || url.startsWith("https://")
                || url.startsWith("file://")) {

                // Only the last path segment is kept, leading slash included, so a file name
                // shared by two URLs maps to one local file.
                String path = url.substring(url.lastIndexOf("/"));
                // The base folder is fetched on every call.
                return new File(baseFolderProvider.get(), path).getAbsolutePath();

            } else if (url.startsWith(SCHEME_ASSET)) {
                // The text after the scheme is the asset id, and the injected converter turns it
                // into a file name.
                String assetId = url.substring(SCHEME_ASSET.length());
                String localFileName = assetIdToFilenameConverter.convert(assetId);
                return new File(baseFolderProvider.get(), localFileName).getAbsolutePath();
            }
        }

        // Empty, null or unsupported schemes give null.
        logger.debug("Not supported uri: " + url);
        return null;
    }
}
