/*
 * Builds a rules-engine Media for an asset, combining the asset id taken from the given AssetUri
 * with a tour id and poi id fixed when the converter is created.
 */
package io.calvaza.app.converters;

import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.app.mvp.bean.AssetUri;

public class AssetUriToMediaConverter implements Converter<AssetUri, Media> {

    /**
     * Either id may be null and is passed to the builder as is, so every Media from one instance
     * carries the same tour and poi ids.
     */
    private final @Nullable String tourId;
    private final @Nullable String poiId;

    public AssetUriToMediaConverter(final @Nullable String tourId, final @Nullable String poiId) {
        this.tourId = tourId;
        this.poiId = poiId;
    }

    @Override
    public Media convert(AssetUri assetUri) {
        return Media.Builder.media()
                .withTourId(tourId)
                .withPoiId(poiId)
                .withAssetId(assetUri.getAssetId())
                .build();
    }

}
