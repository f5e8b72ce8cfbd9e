/*
 * Builds a RemoteItem for an item id, typed by the asset-decorated server model it manages.
 */
package io.calvaza.android.manager.tourdata.factories;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.models.server.AssetDecorated;

public interface RemoteItemFactory<E extends AssetDecorated> {

	@NonNull
	RemoteItem<E> create(@NonNull String id);

}
