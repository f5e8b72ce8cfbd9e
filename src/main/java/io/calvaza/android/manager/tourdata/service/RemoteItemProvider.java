/*
 * Maps a tour-set flag and item id to the remote item to update, never returning null.
 */
package io.calvaza.android.manager.tourdata.service;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.models.server.AssetDecorated;

public interface RemoteItemProvider {
 @NonNull
 RemoteItem<? extends AssetDecorated> get(boolean isTourSet, String itemId);
}
