/*
 * Turns each MBTiles file emitted by the given observable into an offline OSM map view, passing on
 * the density flag and the background colour. No view is built until the returned observable is
 * subscribed and the source emits, and one view is created per emitted file.
 */
package io.calvaza.android.map.providers;

import android.content.Context;
import android.support.annotation.NonNull;

import io.calvaza.android.map.MapView;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.views.osm.MbtilesOsmMapView;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

public class MbTilesMapViewProvider implements MapViewProvider {


  @NonNull
  private final Observable<File> mbtilesProvider;
  private final boolean withDensity;
  private final int bgColor;

  public MbTilesMapViewProvider(@NonNull Observable<File> mbtilesProvider, boolean withDensity) {
    // Without a colour, 0 is passed, which as an ARGB int is transparent.
    this(mbtilesProvider, withDensity, 0);
  }


  public MbTilesMapViewProvider(@NonNull Observable<File> mbtilesProvider, boolean withDensity, int bgColor) {
    this.mbtilesProvider = mbtilesProvider;
    this.withDensity = withDensity;
    this.bgColor = bgColor;
  }

  @Override
  public Observable<? extends MapView> get(final Context context) {
    // The context is captured, so each view is built when its file arrives, on whatever thread the
    // source emits on.
    return mbtilesProvider.map(new Func1<File, MapView>() {
      @Override
      public MapView call(File file) {
        return new MbtilesOsmMapView(context, file, withDensity, bgColor);
      }
    });
  }
}
