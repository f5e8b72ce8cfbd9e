/*
 * Resolves a ratio for an asset through the injected converter. It tries the original file first
 * and falls back to the transformed file marked "default", returning null when neither gives a
 * value.
 */
package io.calvaza.android.manager.tourdata.resolvers.metadata;

import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

import org.jetbrains.annotations.NotNull;

public class DefaultMetadataResolver implements MetadataResolver {

    @NotNull
    private final Converter<AssetFile, Float> assetFileToRatioConverter;

    public DefaultMetadataResolver(@NotNull Converter<AssetFile, Float> assetFileToRatioConverter){
        this.assetFileToRatioConverter=assetFileToRatioConverter;
    }

    @Nullable
    @Override
    public Float resolveRatioFor(@Nullable Asset asset) {
        if(asset==null){
            return null;
        }
        // The original file wins whenever the converter returns a non-null ratio; transformed
        // files are scanned only when it returns null.
        Float ratio=assetFileToRatioConverter.convert(asset.getOriginalFile());
        if(ratio!=null){
            return ratio;
        }
        for(AssetFile transformedFile:asset.getTransformedFiles()){
            if(transformedFile.getTransformation().equals("default")){
                // Only the first transformed file whose transformation is "default" is used, and
                // its result, even null, is returned without checking later files.
                return assetFileToRatioConverter.convert(transformedFile);
            }
        }
        return null;
    }
}
