/*
 * Builds an offline map view that reads every tile from one MBTiles SQLite file. The constructor
 * first calls extractMetadata, which sets minZoom, maxZoom and bounds from the file's metadata
 * table. Only after that does it create the tile source, archive provider and provider array,
 * since they use those zoom limits. Zoom limits missing from the metadata are taken from the tiles
 * table, and the defaults apply only when that query returns no row.
 */
package io.calvaza.android.map.views.osm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import io.calvaza.android.map.R;
import io.calvaza.android.map.utils.OsmUtils;
import io.calvaza.android.map.views.osm.sources.ColorizingBackgroundXYTileSource;

import java.io.File;
import java.util.Arrays;

import org.osmdroid.tileprovider.MapTileProviderArray;
import org.osmdroid.tileprovider.modules.IArchiveFile;
import org.osmdroid.tileprovider.modules.MBTilesFileArchive;
import org.osmdroid.tileprovider.modules.MapTileFileArchiveProvider;
import org.osmdroid.tileprovider.modules.MapTileModuleProviderBase;
import org.osmdroid.tileprovider.util.SimpleRegisterReceiver;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;

public class MbtilesOsmMapView extends AbsOsmMapView {

    private int minZoom;
    private int maxZoom;
    private BoundingBox bounds;

    public MbtilesOsmMapView(Context context, File file) {
        this(context, file, false);
    }

    public MbtilesOsmMapView(Context context, File file, boolean isXhdpi) {
        this(context, file, isXhdpi, 0);
    }

    public MbtilesOsmMapView(Context context, File mbtilesFile, boolean isXhdpi, int backgroundColor) {
        super(context);
        // These starting values are replaced by extractMetadata a few lines below, which always
        // assigns both fields.
        minZoom = 7;
        maxZoom = 18;
        setId(R.id.map_osm_mbtiles_view);
        // Tiles come only from the local archive, so no network fetch is attempted.
        setUseDataConnection(false);
        extractMetadata(mbtilesFile.getAbsolutePath(), isXhdpi);

        setVerticalMapRepetitionEnabled(false);
        setHorizontalMapRepetitionEnabled(false);

        ColorizingBackgroundXYTileSource tileSource =
                new ColorizingBackgroundXYTileSource(minZoom, maxZoom, backgroundColor);

        IArchiveFile[] archives = new IArchiveFile[]{MBTilesFileArchive.getDatabaseFileArchive(mbtilesFile)};
        MapTileFileArchiveProvider provider = new MapTileFileArchiveProvider(new SimpleRegisterReceiver(context), tileSource, archives);
        MapTileProviderArray tileProviderArray = new MapTileProviderArray(tileSource, null, new MapTileModuleProviderBase[]{provider});

        setTileProvider(tileProviderArray);
        // bounds is still null here when the metadata table had no bounds row.
        setScrollableAreaLimitDouble(bounds);
        setBackgroundColor(backgroundColor);
        // Giving the loading background and the loading grid lines the same colour makes tiles
        // that are not yet drawn show as a plain fill with no visible grid.
        getOverlayManager().getTilesOverlay().setLoadingBackgroundColor(backgroundColor);
        getOverlayManager().getTilesOverlay().setLoadingLineColor(backgroundColor);
    }

    private void extractMetadata(String filepath, boolean isXhdpi) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(filepath, null,
                SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS | SQLiteDatabase.OPEN_READONLY);
        Cursor minMax = db.rawQuery("select * from metadata", null);
        // -1 marks a limit that was not found in the metadata, and extractLimitZoom checks for
        // this value.
        int maxFromMetadata = -1;
        int minFromMetadata = -1;
        while (minMax.moveToNext()) {
            final String name = minMax.getString(minMax.getColumnIndex("name"));
            if ("maxzoom".equals(name)) {
                maxFromMetadata = minMax.getInt(minMax.getColumnIndex("value"));
            } else if ("minzoom".equals(name)) {
                minFromMetadata = minMax.getInt(minMax.getColumnIndex("value"));
            } else if ("bounds".equals(name)) {
                // MBTiles stores bounds as "west,south,east,north" in longitude and latitude,
                // while GeoPoint takes latitude first; "2.1,41.3,2.3,41.5" gives the corners
                // (41.3, 2.1) and (41.5, 2.3).
                String[] vBounds = minMax.getString(minMax.getColumnIndex("value")).split(",");
                bounds = BoundingBox.fromGeoPoints(Arrays.asList(
                        new GeoPoint(Double.parseDouble(vBounds[1]), Double.parseDouble(vBounds[0])),
                        new GeoPoint(Double.parseDouble(vBounds[3]), Double.parseDouble(vBounds[2]))));
            }
        }
        minMax.close();
        // The defaults 7 and 17 apply only when neither the metadata nor the tiles query supplies
        // a value.
        minZoom = extractLimitZoom(db, "min", minFromMetadata, 7);
        maxZoom = extractLimitZoom(db, "max", maxFromMetadata, 17);
        db.close();
        // On xhdpi screens the minimum zoom is scaled by display density, then clamped so it never
        // exceeds maxZoom.
        if (isXhdpi) {
            minZoom = OsmUtils.applyDensity(minZoom, getResources().getDisplayMetrics().density);
            minZoom = Math.min(minZoom, maxZoom);
        }
    }

    /**
     * Returns the metadata value when one was found; otherwise it runs an aggregate over
     * tiles.zoom_level. limitType is placed directly into the SQL, so it has to be "min" or "max".
     */
    private int extractLimitZoom(SQLiteDatabase db, String limitType, int valueFromMetadata, int defaultValue) {
        if (valueFromMetadata != -1) {
            return valueFromMetadata;
        }
        int value;
        String sql = String.format("select %s(zoom_level) from tiles", limitType);
        Cursor cursor = db.rawQuery(sql, null);
        value = cursor.moveToNext() ? cursor.getInt(0) : defaultValue;
        cursor.close();
        return value;
    }
}
