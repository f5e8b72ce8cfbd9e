/*
 * Receives the lifecycle of one item update, each event tagged with the running service, the
 * tour-set flag and the item id.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

public interface UpdateServiceListener {
 /**
  * Only the start event carries the asset total; implementations that show progress must keep it
  * themselves.
  */
 void onUpdateStarted(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, int totalAssetCount);

 void onUpdateProgress(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, @NonNull Asset asset);

 void onUpdateError(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, @Nullable Throwable throwable);

 void onUpdateCompleted(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId);
}
