/*
 * Prefers an asset bundled with the app over any other location. The asset is converted to a
 * candidate Uri and kept if the existence predicate accepts it; otherwise the inner resolver's
 * result is used. Both results are computed before choosing, so the inner resolver always runs,
 * even when the bundled asset is found.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import org.jetbrains.annotations.NotNull;

public class UsingAndroidAssetUriResolver implements AssetUriResolver {

    @NonNull private final AssetUriResolver innerResolver;
    @NonNull private final Converter<Asset, Uri> assetToAndroidAssetUriConverter;
    @NonNull private final Predicate<Uri> androidAssetExistsPredicate;

    public UsingAndroidAssetUriResolver(@NonNull AssetUriResolver innerResolver,
                                        @NonNull Converter<Asset, Uri> assetToAndroidAssetUriConverter,
                                        @NonNull Predicate<Uri> androidAssetExistsPredicate) {
        this.innerResolver = innerResolver;
        this.assetToAndroidAssetUriConverter = assetToAndroidAssetUriConverter;
        this.androidAssetExistsPredicate = androidAssetExistsPredicate;
    }

    @Nullable @Override public Uri resolveUriFor(@NotNull Usage usage, @Nullable Asset asset) {
        return firstNotNull(resolveFor(asset),
                innerResolver.resolveUriFor(usage, asset));
    }

    /**
     * The converter gets the asset even when it is null, and the predicate is applied to whatever
     * Uri comes back.
     */
    @Nullable private Uri resolveFor(@Nullable Asset asset) {
        Uri candidate = assetToAndroidAssetUriConverter.convert(asset);
        if (androidAssetExistsPredicate.apply(candidate)) {
            return candidate;
        } else {
            return null;
        }
    }

    @Nullable private Uri firstNotNull(Uri... uris) {
        // Returns the first non-null argument in order, or null when all are null.
        for (Uri uri : uris) {
            if (uri != null) return uri;
        }
        return null;
    }
}
