/*
 * Serves 512-pixel ".png" tiles under the name "mbtiles" with no base URLs. Each tile is decoded
 * by XYTileSource and then tinted with one fixed colour using PorterDuff OVERLAY blending.
 * Decoding from a file path and from a stream both go through the same tinting helper.
 */
package io.calvaza.android.map.views.osm.sources;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

import org.osmdroid.tileprovider.tilesource.BitmapTileSourceBase;
import org.osmdroid.tileprovider.tilesource.XYTileSource;

/**
 * MBTiles tile source that colorizes every loaded tile with the given background color.
 */
public class ColorizingBackgroundXYTileSource extends XYTileSource{

    private static final String SOURCE_NAME = "mbtiles";
    private static final int TILE_PIXEL_SIZE = 512;
    /**
     * ARGB colour applied to every decoded tile.
     */
    private final int bgColor;

    public ColorizingBackgroundXYTileSource(final int aZoomMinLevel, final int aZoomMaxLevel, final int aBackgroundColor)
    {
        super(SOURCE_NAME, aZoomMinLevel, aZoomMaxLevel, TILE_PIXEL_SIZE, ".png", null);
        bgColor = aBackgroundColor;
    }

    @Override
    public Drawable getDrawable(String aFilePath) throws BitmapTileSourceBase.LowMemoryException {
        return applyBackgroundColorDrawable(super.getDrawable(aFilePath));
    }

    @Override
    public Drawable getDrawable(InputStream aFileInputStream) throws BitmapTileSourceBase.LowMemoryException {
        return applyBackgroundColorDrawable(super.getDrawable(aFileInputStream));
    }

    private Drawable applyBackgroundColorDrawable(final Drawable aTileDrawable)
    {
        // A tile that failed to decode comes back null and is returned unchanged.
        if(null != aTileDrawable) {
            // OVERLAY mixes the colour with the tile pixels instead of painting over them; each
            // tile gets its own filter instance.
            aTileDrawable.setColorFilter(new PorterDuffColorFilter(bgColor, PorterDuff.Mode.OVERLAY));
        }//else this tile will display no content.
        return aTileDrawable;
    }
}
