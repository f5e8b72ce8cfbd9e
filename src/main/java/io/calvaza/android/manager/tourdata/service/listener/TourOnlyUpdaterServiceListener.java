/*
 * Decorates another listener so that only events for single tours reach it; every callback whose
 * tour-set flag is true is dropped. The wrapped listener therefore never sees tour-set updates,
 * and it always receives false as the flag.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

import org.jetbrains.annotations.NotNull;

public class TourOnlyUpdaterServiceListener implements UpdateServiceListener {
 @NotNull private final UpdateServiceListener listener;

 public TourOnlyUpdaterServiceListener(@NotNull UpdateServiceListener listener) {
  this.listener = listener;
 }

 /**
  * Same as calling the constructor, but returns the interface type.
  */
 public static UpdateServiceListener tourOnlyUpdaterServiceListener(@NotNull UpdateServiceListener listener) {
  return new TourOnlyUpdaterServiceListener(listener);
 }

 @Override
 public void onUpdateStarted(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, int totalAssetCount) {
  if (!isTourSet) {
   // The flag is passed as a literal false, which matches isTourSet inside this branch.
   listener.onUpdateStarted(service, false, itemId, totalAssetCount);
  }
 }

 @Override
 public void onUpdateProgress(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, @NonNull Asset asset) {
  if (!isTourSet) {
   listener.onUpdateProgress(service, false, itemId, asset);
  }
 }

 @Override
 public void onUpdateError(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, @Nullable Throwable throwable) {
  // Errors of tour-set updates are swallowed here as well, so the wrapped listener reports nothing
  // for them.
  if (!isTourSet) {
   listener.onUpdateError(service, false, itemId, throwable);
  }
 }

 @Override
 public void onUpdateCompleted(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId) {
  if (!isTourSet) {
   listener.onUpdateCompleted(service, false, itemId);
  }
 }
}
