/*
 * Turns a KML URI into a map overlay, delivered asynchronously through an Observable.
 */
package io.calvaza.android.map.views.osm.factories;

import android.support.annotation.NonNull;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

import rx.Observable;

public interface KmlOverlayFactory {
    Observable<Overlay> create(@NonNull MapView mapView, @NonNull String uri);
}
