/*
 * Builds the remote representation of an item by routing its id to one of two injected factories,
 * one for tour sets and one for single tours, so callers only pass the flag and the id.
 */
package io.calvaza.android.manager.tourdata.service;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.factories.RemoteItemFactory;
import io.calvaza.android.manager.tourdata.models.server.AssetDecorated;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.models.server.TourSet;

public class DefaultRemoteItemProvider implements RemoteItemProvider {
 @NonNull private final RemoteItemFactory<TourSet> remoteTourSetFactory;
 @NonNull private final RemoteItemFactory<Tour> remoteTourFactory;

 public DefaultRemoteItemProvider(@NonNull RemoteItemFactory<TourSet> remoteTourSetFactory,
                                  @NonNull RemoteItemFactory<Tour> remoteTourFactory) {
  this.remoteTourSetFactory = remoteTourSetFactory;
  this.remoteTourFactory = remoteTourFactory;
 }

 @NonNull
 @Override public RemoteItem<? extends AssetDecorated> get(boolean isTourSet, String itemId) {
  // The id goes to the chosen factory unchanged; true selects the tour-set factory, false the tour
  // factory.
  return isTourSet ? remoteTourSetFactory.create(itemId) : remoteTourFactory.create(itemId);
 }
}
