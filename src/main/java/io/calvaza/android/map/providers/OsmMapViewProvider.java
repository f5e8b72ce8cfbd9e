/*
 * Supplies an online OSM map view as a single-item observable.
 */
package io.calvaza.android.map.providers;

import android.content.Context;

import io.calvaza.android.map.MapView;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.views.osm.OnlineOsmMapView;

import rx.Observable;

public class OsmMapViewProvider implements MapViewProvider {
  @Override
  public Observable<? extends MapView> get(Context context) {
    // The view is created as soon as get is called, not when the observable is subscribed.
    return Observable.<MapView>just(new OnlineOsmMapView(context));
  }
}
