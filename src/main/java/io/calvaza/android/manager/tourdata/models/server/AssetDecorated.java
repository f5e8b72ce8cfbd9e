/*
 * Lets callers take the asset list from any type that carries assets, such as Tour.
 */
package io.calvaza.android.manager.tourdata.models.server;

import android.support.annotation.NonNull;

import java.util.List;

public interface AssetDecorated {
    @NonNull
    public List<Asset> getAssets();
}
