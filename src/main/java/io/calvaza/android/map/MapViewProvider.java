/*
 * Supplies, asynchronously as an Observable, the MapView that MapWrapperView.initWith attaches for
 * a given Context.
 */
package io.calvaza.android.map;

import android.content.Context;

import rx.Observable;

public interface MapViewProvider {

    Observable<? extends MapView> get(Context context);
}
