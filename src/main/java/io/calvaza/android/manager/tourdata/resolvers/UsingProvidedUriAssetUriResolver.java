/*
 * Uses a Uri supplied directly on the chosen asset file when there is one, and otherwise defers to
 * another resolver. The supplied string is parsed as is, with no check that it exists or matches a
 * checksum.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;
import android.support.annotation.Nullable;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;

import org.jetbrains.annotations.NotNull;

public class UsingProvidedUriAssetUriResolver implements AssetUriResolver {

    @NotNull private final AssetFileResolver assetFileResolver;
    @NotNull private final AssetUriResolver assetUriResolver;

    public UsingProvidedUriAssetUriResolver(@NotNull AssetFileResolver assetFileResolver,
                                            @NotNull AssetUriResolver assetUriResolver) {
        this.assetFileResolver = assetFileResolver;
        this.assetUriResolver = assetUriResolver;
    }

    @Nullable @Override public Uri resolveUriFor(@NotNull Usage usage, @Nullable Asset asset) {
        AssetFile assetFile = assetFileResolver.resolve(usage, asset);

        // A null file and an empty supplied string both fall through to the delegate, which gets
        // the same usage and asset.
        String providedUri = assetFile == null ? null : assetFile.getProvidedUri();
        if (StringUtils.isNotEmpty(providedUri)) return Uri.parse(providedUri);

        return assetUriResolver.resolveUriFor(usage, asset);
    }
}
