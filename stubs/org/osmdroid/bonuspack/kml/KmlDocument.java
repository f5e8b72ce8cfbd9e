// Small replacement for osmdroid bonuspack's org.osmdroid.bonuspack.kml.KmlDocument, only the
// members the map views use: reads the placemarks of a KML document (Point, LineString and
// Polygon geometries, with their name and description) with the Android XML pull parser.
// Styles, network links, ground overlays and KMZ archives are not read. Named in the README.
package org.osmdroid.bonuspack.kml;

import android.util.Xml;

import org.osmdroid.util.GeoPoint;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

public class KmlDocument {

    /**
     * Every placemark of the last document read, whatever folder it stood in; empty until a parse
     * succeeds.
     */
    public KmlFolder mKmlRoot = new KmlFolder();

    /**
     * The KMZ container is not read: images and other files it holds are not used.
     */
    public boolean parseKMLStream(InputStream stream, ZipFile kmzContainer) {
        try {
            mKmlRoot = parse(stream);
            return true;
        } catch (IOException | XmlPullParserException | NumberFormatException e) {
            return false;
        }
    }

    public boolean parseKMLFile(File file) {
        try (InputStream stream = new FileInputStream(file)) {
            return parseKMLStream(stream, null);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean parseKMLUrl(String url) {
        try (InputStream stream = new URL(url).openStream()) {
            return parseKMLStream(stream, null);
        } catch (IOException e) {
            return false;
        }
    }

    private static KmlFolder parse(InputStream stream) throws IOException, XmlPullParserException {
        final XmlPullParser parser = Xml.newPullParser();
        // With namespaces processed, tag names come without their prefix.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(stream, null);

        final KmlFolder folder = new KmlFolder();
        KmlFolder.Placemark placemark = null;
        KmlFolder.Geometry geometry = null;
        boolean inInnerBoundary = false;

        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                final String tag = parser.getName();
                if ("Placemark".equals(tag)) {
                    placemark = new KmlFolder.Placemark();
                } else if (placemark == null) {
                    // Names and geometries outside a placemark (documents, folders, styles) are
                    // skipped.
                    continue;
                } else if ("name".equals(tag) && geometry == null) {
                    placemark.name = parser.nextText().trim();
                } else if ("description".equals(tag) && geometry == null) {
                    placemark.description = parser.nextText().trim();
                } else if ("Point".equals(tag) || "LineString".equals(tag) || "Polygon".equals(tag)) {
                    geometry = new KmlFolder.Geometry(tag);
                } else if ("innerBoundaryIs".equals(tag)) {
                    inInnerBoundary = true;
                } else if ("coordinates".equals(tag) && geometry != null) {
                    final List<GeoPoint> points = parseCoordinates(parser.nextText());
                    if (inInnerBoundary) {
                        geometry.holes.add(points);
                    } else {
                        geometry.points.addAll(points);
                    }
                }
            } else if (event == XmlPullParser.END_TAG && placemark != null) {
                final String tag = parser.getName();
                if ("Placemark".equals(tag)) {
                    folder.placemarks.add(placemark);
                    placemark = null;
                } else if ("innerBoundaryIs".equals(tag)) {
                    inInnerBoundary = false;
                } else if (geometry != null && geometry.type.equals(tag)) {
                    // A MultiGeometry gives its placemark several geometries.
                    placemark.geometries.add(geometry);
                    geometry = null;
                }
            }
        }
        return folder;
    }

    /**
     * Reads tuples "longitude,latitude[,altitude]" separated by white space.
     */
    private static List<GeoPoint> parseCoordinates(String text) {
        final List<GeoPoint> points = new ArrayList<>();
        for (String tuple : text.trim().split("\\s+")) {
            if (tuple.isEmpty()) {
                continue;
            }
            final String[] values = tuple.split(",");
            // Any altitude in the tuple is dropped here, whereas bonuspack keeps it on the
            // GeoPoint.
            points.add(new GeoPoint(Double.parseDouble(values[1]), Double.parseDouble(values[0])));
        }
        return points;
    }
}
