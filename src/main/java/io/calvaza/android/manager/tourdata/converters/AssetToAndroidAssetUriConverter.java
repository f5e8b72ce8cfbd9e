/*
 * Builds an Android URI for an asset by turning its id into a URL-safe form with an injected
 * converter and appending it under the fixed "calvaza-ui/inventory-assets" path segments of the
 * base URI.
 */
package io.calvaza.android.manager.tourdata.converters;

import android.net.Uri;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

public class AssetToAndroidAssetUriConverter implements Converter<Asset, Uri> {

    @NonNull
    private final Converter<String, String> idToUrlSafeConverter;
    @NonNull
    private final Uri baseUri;

    public AssetToAndroidAssetUriConverter(@NonNull Converter<String, String> idToUrlSafeConverter, @NonNull Uri baseUri) {
        this.idToUrlSafeConverter = idToUrlSafeConverter;
        this.baseUri = baseUri;
    }

    @Override
    public Uri convert(Asset asset) {
        // A null asset gives a null URI instead of an exception, so callers must handle a missing
        // result.
        if (asset == null) {
            return null;
        }
        String urlSafeId = idToUrlSafeConverter.convert(asset.getAssetId());
        return baseUri.buildUpon()
                .appendPath("calvaza-ui")
                .appendPath("inventory-assets")
                .appendPath(urlSafeId)
                .build();
    }
}
