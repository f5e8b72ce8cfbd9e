package io.calvaza.android.manager.tourdata.converters;

import android.net.Uri;

import io.calvaza.android.common.Converter;

/**
 * Turns an android_asset URI into the path the AssetManager opens, so
 * "file:///android_asset/calvaza-ui/x" gives "calvaza-ui/x". Any other URI, or null, gives null.
 */
public class UriToAndroidAssetPathConverter implements Converter<Uri, String> {

    private static final String ANDROID_ASSET_URI_PREFIX = "file:///android_asset/";

    @Override
    public String convert(Uri uri) {
        if (uri == null) {
            return null;
        }
        String uriString = uri.toString();
        // The match is case-sensitive on the whole prefix, scheme included.
        if (!uriString.startsWith(ANDROID_ASSET_URI_PREFIX)) {
            return null;
        }
        // A URI equal to the prefix alone gives an empty string, not null.
        return uriString.substring(ANDROID_ASSET_URI_PREFIX.length());
    }
}
