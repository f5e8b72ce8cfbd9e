/*
 * Wraps another resolver and passes its Uri through only when a file exists at that Uri's path, so
 * callers get null instead of a location with nothing behind it.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import org.jetbrains.annotations.NotNull;

public class ExistingLocalAssetUriResolver implements AssetUriResolver {

    @NonNull private final AssetUriResolver localAssetUriResolver;
    @NonNull private final Predicate<String> fileExistsPredicate;

    public ExistingLocalAssetUriResolver(@NonNull AssetUriResolver localAssetUriResolver,
                                         @NonNull Predicate<String> fileExistsPredicate) {
        this.localAssetUriResolver = localAssetUriResolver;
        this.fileExistsPredicate = fileExistsPredicate;
    }

    @Nullable
    @Override public Uri resolveUriFor(@NotNull Usage usage, @Nullable Asset asset) {
        Uri uri = localAssetUriResolver.resolveUriFor(usage, asset);
        // The null check must come first, because getPath is called on the Uri. Only the path
        // reaches the predicate, so scheme and authority play no part in the existence test.
        if (uri != null && fileExistsPredicate.apply(uri.getPath())) {
            return uri;
        }
        return null;
    }
}
