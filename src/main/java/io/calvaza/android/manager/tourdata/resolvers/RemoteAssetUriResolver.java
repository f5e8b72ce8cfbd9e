/*
 * Builds a remote Uri for an asset by appending the path of the file chosen for the usage to a
 * base URL, which is parsed once at construction. Returns null when no file is chosen.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;

import org.jetbrains.annotations.NotNull;

public class RemoteAssetUriResolver implements AssetUriResolver {

    @NotNull private final Uri baseUrl;
    @NotNull private final AssetFileResolver assetFileResolver;

    public RemoteAssetUriResolver(@NotNull String url, @NotNull AssetFileResolver assetFileResolver) {
        baseUrl = Uri.parse(url);
        this.assetFileResolver = assetFileResolver;
    }

    @Nullable
    @Override public Uri resolveUriFor(@NotNull Usage usage, @Nullable Asset asset) {
        AssetFile file = assetFileResolver.resolve(usage, asset);
        if (file == null) return null;

        return baseUrl.buildUpon()
                .appendEncodedPath(file.getPath().replaceFirst("^(/)+", ""))
                .build();
    }
}
