/*
 * Builds a file-scheme Uri for an asset by joining a fixed base folder with the relative path of
 * the file the AssetFileResolver picks for the usage. Returns null when no file is picked.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;

import org.jetbrains.annotations.NotNull;

public class LocalAssetUriResolver implements AssetUriResolver {

    @NonNull private final String baseFolder;
    @NonNull private final AssetFileResolver assetFileResolver;

    public LocalAssetUriResolver(@NotNull String folder, @NotNull AssetFileResolver assetFileResolver) {
        // Trailing slashes are removed so the folder joins the file path without doubled
        // separators; for example "/sdcard/tours//" becomes "/sdcard/tours".
        baseFolder = folder.replaceAll("(/)+$", "");
        this.assetFileResolver = assetFileResolver;
    }

    @Nullable
    @Override public Uri resolveUriFor(@NotNull Usage usage, @Nullable Asset asset) {
        AssetFile file = assetFileResolver.resolve(usage, asset);
        if (file == null) {
            return null;
        }

        return new Uri.Builder().scheme("file")
                .authority("")
                .path(baseFolder)
                .appendEncodedPath(file.getPath().replaceFirst("^(/)+", ""))
                .build();
    }
}
