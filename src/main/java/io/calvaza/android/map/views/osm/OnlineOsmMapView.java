/*
 * Map view that streams tiles from the library-wide online tile source, with repetition switched
 * off and zoom limited to 0–20.
 */
package io.calvaza.android.map.views.osm;

import android.content.Context;

import io.calvaza.android.map.R;
import io.calvaza.android.map.CalvazaMap;

public class OnlineOsmMapView extends AbsOsmMapView {

    public OnlineOsmMapView(Context context) {
        super(context);
        setId(R.id.map_osm_online_view);
        setTileSource(CalvazaMap.onlineTileSource());
        setVerticalMapRepetitionEnabled(false);
        setHorizontalMapRepetitionEnabled(false);
        setMinZoomLevel(0.0);
        setMaxZoomLevel(20.0);
    }
}
