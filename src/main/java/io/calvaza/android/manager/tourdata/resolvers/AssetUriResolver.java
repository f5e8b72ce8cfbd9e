/*
 * Declares how an asset, for a given usage, is turned into a Uri; null means no location could be
 * given.
 */
package io.calvaza.android.manager.tourdata.resolvers;

import android.net.Uri;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import org.jetbrains.annotations.NotNull;

public interface AssetUriResolver {
    @Nullable Uri resolveUriFor(@NotNull Usage usage, @Nullable Asset asset);
}
