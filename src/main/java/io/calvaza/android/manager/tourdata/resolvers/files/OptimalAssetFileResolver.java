/*
 * Picks the file of an asset best suited to a usage. The usage yields a converter that maps the
 * original file's format to an ordered list of transformation names, and the first name that
 * matches a transformed file wins. The original file is the fallback when nothing matches.
 */
package io.calvaza.android.manager.tourdata.resolvers.files;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OptimalAssetFileResolver implements AssetFileResolver {

    private Converter<Usage, Converter<String, List<String>>> formatToTransformationFactory;

    public OptimalAssetFileResolver(@NotNull Converter<Usage, Converter<String, List<String>>> formatToTransformationFactory) {
        this.formatToTransformationFactory = formatToTransformationFactory;
    }

    @Nullable
    @Override public AssetFile resolve(@NotNull Usage usage, @Nullable Asset asset) {
        if (asset == null) return null;

        AssetFile originalFile = asset.getOriginalFile();
        String originalFormat = originalFile.getFormat();

        List<String> transformations = formatToTransformationFactory.convert(usage).convert(originalFormat);
        // The outer loop over transformations sets the order of preference. With the list [a, b]
        // and files tagged b then a, the file tagged a is returned. An empty list returns the
        // original file.
        for (String transformation : transformations) {
            for (AssetFile transformedFile : asset.getTransformedFiles()) {
                if (transformation.equals(transformedFile.getTransformation())) {
                    return transformedFile;
                }
            }
        }
        return originalFile;
    }
}
