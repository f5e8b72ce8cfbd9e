/*
 * Chooses between a local and a remote Uri for an asset. The local one is kept only when the
 * chosen file's MD5 matches the one stored in the metadata repository for this usage and asset id.
 * Any failed check hands the request to the remote resolver, so a missing, unresolvable or
 * outdated local copy falls back to the remote location.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Md5FilteringLocalAssetResolver implements AssetUriResolver {

    @NotNull private final AssetMetadataRepository assetMetadataRepository;
    @NotNull private final AssetUriResolver localUriResolver;
    @NotNull private final AssetUriResolver remoteUriResolver;
    @NotNull private final AssetFileResolver assetFileResolver;

    public Md5FilteringLocalAssetResolver(@NotNull AssetMetadataRepository assetMetadataRepository,
                                          @NotNull AssetUriResolver localUriResolver,
                                          @NotNull AssetUriResolver remoteUriResolver,
                                          @NotNull AssetFileResolver assetFileResolver) {
        this.assetMetadataRepository = assetMetadataRepository;
        this.localUriResolver = localUriResolver;
        this.remoteUriResolver = remoteUriResolver;
        this.assetFileResolver = assetFileResolver;
    }

    @Nullable
    @Override public Uri resolveUriFor(@NotNull Usage usage, @Nullable Asset asset) {
        // A null asset returns null without asking either resolver, because asset.getAssetId is
        // needed below.
        if (asset == null) return null;

        Uri localUri = localUriResolver.resolveUriFor(usage, asset);
        AssetFile assetFile = assetFileResolver.resolve(usage, asset);

        // The checks short-circuit in order. assetFile.getMd5 is the receiver of equals, so a null
        // stored MD5 counts as a mismatch and does not throw.
        if (localUri == null || assetFile == null ||
                !assetFile.getMd5().equals(assetMetadataRepository.getMd5(usage, asset.getAssetId()))) {
            return remoteUriResolver.resolveUriFor(usage, asset);
        }

        return localUri;
    }
}
