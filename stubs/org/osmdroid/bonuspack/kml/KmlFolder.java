// Small replacement for osmdroid bonuspack's org.osmdroid.bonuspack.kml.KmlFolder, only what
// KmlDocument fills and the map views build: the placemarks read, turned into osmdroid overlays.
// Named in the README.
package org.osmdroid.bonuspack.kml;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayWithIW;
import org.osmdroid.views.overlay.Polygon;
import org.osmdroid.views.overlay.Polyline;

import java.util.ArrayList;
import java.util.List;

public class KmlFolder {

    final List<Placemark> placemarks = new ArrayList<>();

    /**
     * One FolderOverlay holding a Marker per point, a Polyline per line string and a Polygon per
     * polygon, titled with the placemark's name and description. No KML style is applied, so the
     * default style and the styler are not used.
     */
    public Overlay buildOverlay(MapView map, Object defaultStyle, Object styler, KmlDocument kmlDocument) {
        final FolderOverlay folderOverlay = new FolderOverlay();
        for (Placemark placemark : placemarks) {
            for (Geometry geometry : placemark.geometries) {
                if (geometry.points.isEmpty()) {
                    continue;
                }
                final OverlayWithIW overlay;
                if ("Point".equals(geometry.type)) {
                    final Marker marker = new Marker(map);
                    marker.setPosition(geometry.points.get(0));
                    marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM);
                    overlay = marker;
                } else if ("LineString".equals(geometry.type)) {
                    final Polyline polyline = new Polyline(map);
                    polyline.setPoints(geometry.points);
                    overlay = polyline;
                } else {
                    final Polygon polygon = new Polygon(map);
                    polygon.setPoints(geometry.points);
                    polygon.setHoles(geometry.holes);
                    overlay = polygon;
                }
                overlay.setTitle(placemark.name);
                overlay.setSnippet(placemark.description);
                folderOverlay.add(overlay);
            }
        }
        return folderOverlay;
    }

    static final class Placemark {
        String name;
        String description;
        final List<Geometry> geometries = new ArrayList<>();
    }

    static final class Geometry {
        /**
         * The KML element: Point, LineString or Polygon.
         */
        final String type;
        /**
         * The point, the line, or the polygon's outer boundary.
         */
        final List<GeoPoint> points = new ArrayList<>();
        final List<List<GeoPoint>> holes = new ArrayList<>();

        Geometry(String type) {
            this.type = type;
        }
    }
}
