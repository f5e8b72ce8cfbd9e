/*
 * Fans every update event out to a fixed list of listeners so that one listener reference can
 * drive several behaviours at once. Each callback forwards its arguments unchanged to the
 * listeners in the order they were given to the factory method.
 */
package io.calvaza.android.manager.tourdata.service.listener;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.service.AbstractUpdateService;

import java.util.Arrays;
import java.util.List;

public class CompositeUpdateServiceListener implements UpdateServiceListener {
 @NonNull private final List<UpdateServiceListener> listeners;

 private CompositeUpdateServiceListener(UpdateServiceListener... listeners) {
  this.listeners = Arrays.asList(listeners);
 }

 @NonNull
 public static UpdateServiceListener compositeUpdateServiceListener(UpdateServiceListener... listeners) {
  return new CompositeUpdateServiceListener(listeners);
 }

 @Override
 public void onUpdateStarted(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, int totalAssetCount) {
  // An exception thrown by one listener ends the loop, so the listeners after it miss that event.
  for (UpdateServiceListener listener : listeners) {
   listener.onUpdateStarted(service, isTourSet, itemId, totalAssetCount);
  }
 }

 @Override
 public void onUpdateProgress(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, @NonNull Asset asset) {
  for (UpdateServiceListener listener : listeners) {
   listener.onUpdateProgress(service, isTourSet, itemId, asset);
  }
 }

 @Override
 public void onUpdateError(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId, @Nullable Throwable throwable) {
  // The throwable may be null and is passed on as is.
  for (UpdateServiceListener listener : listeners) {
   listener.onUpdateError(service, isTourSet, itemId, throwable);
  }
 }

 @Override
 public void onUpdateCompleted(@NonNull AbstractUpdateService service, boolean isTourSet, String itemId) {
  for (UpdateServiceListener listener : listeners) {
   listener.onUpdateCompleted(service, isTourSet, itemId);
  }
 }
}
