/*
 * Declares a lookup of a Float ratio for an asset; both argument and result may be null.
 */
package io.calvaza.android.manager.tourdata.resolvers.metadata;

import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

public interface MetadataResolver {

    @Nullable
    Float resolveRatioFor(@Nullable Asset asset);


}
