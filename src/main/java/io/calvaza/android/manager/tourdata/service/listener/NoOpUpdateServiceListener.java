/*
 * Implements every update callback with an empty body, for places that need a listener but should
 * react to no event; since the class is not final, a subclass may override only the callbacks it
 * needs.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

public class NoOpUpdateServiceListener implements UpdateServiceListener {
 @Override
 public void onUpdateStarted(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, int totalAssetCount) {
 }

 @Override
 public void onUpdateProgress(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, @NonNull Asset asset) {
 }

 /**
  * Errors are dropped here without any report.
  */
 @Override
 public void onUpdateError(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, @Nullable Throwable throwable) {
 }

 @Override
 public void onUpdateCompleted(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId) {
 }
}
