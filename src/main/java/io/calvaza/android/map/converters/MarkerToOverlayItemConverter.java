/*
 * Turns a map Marker into an osmdroid overlay item that carries the marker's id, title, subtitle
 * and latitude/longitude as a GeoPoint.
 */
package io.calvaza.android.map.converters;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.views.osm.overlay.MarkerOverlayItem;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.overlay.OverlayItem;

public class MarkerToOverlayItemConverter implements Converter<Marker, MarkerOverlayItem> {

    @Override
    public MarkerOverlayItem convert(Marker marker) {
        MarkerOverlayItem item = new MarkerOverlayItem(
                marker.getId(),
                marker.getTitle(),
                marker.getSubtitle(),
                new GeoPoint(marker.getLatitude(), marker.getLongitude()));

        // Give each item its own transparent placeholder drawable
        item.setMarker(new ColorDrawable(Color.TRANSPARENT));
        // BOTTOM_CENTER anchors the bottom middle of the drawable on the GeoPoint, so an icon
        // drawn there points at the marker position with its lower edge.
        item.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER);

        return item;
    }
}
