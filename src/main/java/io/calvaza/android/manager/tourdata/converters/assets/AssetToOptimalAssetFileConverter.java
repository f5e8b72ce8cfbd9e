/*
 * Picks the file to use for an asset. The original file's format is mapped by an injected
 * converter to transformation names in preference order. The first name that matches a transformed
 * file selects that file; if none matches, the original is returned.
 */
package io.calvaza.android.manager.tourdata.converters.assets;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

import java.util.List;

public class AssetToOptimalAssetFileConverter implements Converter<Asset, AssetFile> {

    @NonNull
    private final Converter<String, List<String>> formatToOptimalTransformationsConverter;

    public AssetToOptimalAssetFileConverter(@NonNull Converter<String, List<String>> formatToOptimalTransformationsConverter) {
        this.formatToOptimalTransformationsConverter = formatToOptimalTransformationsConverter;
    }

    @Override
    public AssetFile convert(Asset asset) {
        // Asset, its original file and the converted list are used without null checks, so all
        // must be non-null.
        AssetFile originalFile = asset.getOriginalFile();
        String format = originalFile.getFormat();
        List<String> optimalTransformations = formatToOptimalTransformationsConverter.convert(format);
        // Preferences form the outer loop, so preference order beats file order: with preferences
        // [x, y] and files [y, x], the x file is returned.
        for (String optimalTransform : optimalTransformations) {
            for (AssetFile file : asset.getTransformedFiles()) {
                if (optimalTransform.equals(file.getTransformation())) {
                    return file;
                }
            }
        }
        return originalFile;
    }
}
