/*
 * Builds the map view provider for a tile map. An MBTiles map is drawn from a downloaded file over
 * a background colour taken from the template. Every other map type uses the OSM provider.
 */
package io.calvaza.app.converters.views;

import io.calvaza.android.common.Converter;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.providers.MbTilesMapViewProvider;
import io.calvaza.android.map.providers.OsmMapViewProvider;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.mvp.bean.map.MapType;
import io.calvaza.app.mvp.bean.map.TileMap;
import io.calvaza.app.mvp.network.FileDownloader;

import org.jetbrains.annotations.NotNull;

public class TileMapToMapViewProviderConverter implements Converter<TileMap, MapViewProvider> {

    @NotNull
    private final FileDownloader fileDownloader;
    private final int bgColor;

    public TileMapToMapViewProviderConverter(@NotNull FileDownloader fileDownloader) {
        this.fileDownloader = fileDownloader;
        // The colour is read from the UI template once, when the converter is built, so later
        // template changes do not reach this instance.
        final Integer bgColor = CalvazaUi.calvazaUiRetriever().getColor("template.mobile2.maps.map.background.color");
        this.bgColor = bgColor == null ? 0 : bgColor; //transparent
    }

    @Override
    public MapViewProvider convert(TileMap tileMap) {
        if (tileMap.getType() == MapType.MAP_MBTILES) {
            // fileDownloader.download is called again on every conversion of an MBTiles map, and
            // its result goes straight to the provider.
            return new MbTilesMapViewProvider(fileDownloader.download(tileMap.getUri()), true, bgColor);
        }

        return new OsmMapViewProvider();
    }
}
