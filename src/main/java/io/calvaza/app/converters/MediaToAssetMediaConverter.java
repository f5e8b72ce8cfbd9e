/*
 * Reduces a Media to an AssetIdentifier holding only its tour id and asset id; no other field of
 * the Media is copied into the result.
 */
package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.model.Media;
import io.calvaza.app.mvp.bean.AssetIdentifier;

public class MediaToAssetMediaConverter implements Converter<Media, AssetIdentifier> {

    @Override
    public AssetIdentifier convert(Media media) {
        return AssetIdentifier.Builder.assetIdentifier()
                .withTourId(media.getTourId())
                .withAssetId(media.getAssetId())
                .build();
    }
}
