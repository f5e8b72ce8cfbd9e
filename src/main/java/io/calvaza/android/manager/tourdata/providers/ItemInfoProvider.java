/*
 * Describes where an item's data lives: local file, folder and updated-file paths, stored MD5
 * values, per-asset paths and hashes, remote and zip paths, and an updated size. Only
 * localAssetMd5 is marked as able to return null.
 */
package io.calvaza.android.manager.tourdata.providers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.server.Asset;

public interface ItemInfoProvider {

    @NonNull
    String localPath(String itemId);

    @NonNull
    String localFolderPath(String itemId);

    @NonNull
    String updatedLocalPath(String itemId);

    @NonNull
    String localMd5(String itemId);

    @Nullable
    String localAssetMd5(String itemId, String assetFileName);

    @NonNull
    String localAssetPath(String itemId, Asset asset);

    @NonNull
    String remoteZipPath(String itemId);

    @NonNull
    String remotePath(String itemId);

    long localUpdatedSize(String itemId);
}
