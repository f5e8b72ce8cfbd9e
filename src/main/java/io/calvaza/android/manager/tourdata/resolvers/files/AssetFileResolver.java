/*
 * Declares how the stored file of an asset that serves a given usage is picked; null means no file
 * was chosen.
 */
package io.calvaza.android.manager.tourdata.resolvers.files;

import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AssetFileResolver {
    @Nullable AssetFile resolve(@NotNull Usage usage, @Nullable Asset asset);
}
