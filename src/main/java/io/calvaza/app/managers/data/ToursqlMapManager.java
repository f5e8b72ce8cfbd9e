/*
 * Builds per-map views of points of interest for a tour or for the bookmarks, and answers whether
 * a given point appears in those items. Both map-building entry points feed computeItems, which
 * zips every tile map, the point items and a list of KML URIs into one DetailedMap per distinct
 * map id found among the items. For a tour, the KML URIs come from the tour's assets under the
 * "mapinfos/%" relation, keeping only those typed as KML. Bookmarks get an empty KML list. The two
 * membership checks scan the same item sources for a matching point id.
 */
package io.calvaza.app.managers.data;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.map.DetailedMap;
import io.calvaza.app.mvp.bean.map.MapType;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.bean.map.TileMap;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.managers.MapManager;
import io.calvaza.app.mvp.repository.data.MapRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import rx.Single;
import rx.functions.Func1;
import rx.functions.Func3;

public class ToursqlMapManager implements MapManager {

    /**
     * Supplies tile maps, tour point items and bookmark items.
     */
    @NotNull
    private final MapRepository mapRepository;
    /**
     * Source of the tour's assets, searched for KML files.
     */
    @NotNull
    private final AssetRepository assetRepository;
    @NotNull
    private final AssetUriResolver uriResolver;
    /**
     * Decides each asset's type, which is how KML files are picked out.
     */
    @NotNull
    private final Converter<Asset, AssetType> assetToTypeConverter;

    public ToursqlMapManager(
            @NotNull MapRepository mapRepository,
            @NotNull AssetRepository assetRepository,
            @NotNull AssetUriResolver uriResolver,
            @NotNull Converter<Asset, AssetType> assetToTypeConverter) {
        this.mapRepository = mapRepository;
        this.assetRepository = assetRepository;
        this.uriResolver = uriResolver;
        this.assetToTypeConverter = assetToTypeConverter;
    }

    @NotNull
    @Override
    public Single<List<DetailedMap>> computeMaps(@NotNull String tourId, @NotNull NodeFilter poiFilter) {
        // The same KML URI list is attached to every map built for this tour.
        return computeItems(mapRepository.mapItems(tourId, poiFilter), getTourKmlURis(tourId));
    }

    @NotNull
    @Override
    public Single<List<DetailedMap>> computeBookmarks() {
        // Bookmarks carry no KML overlays, so an already-completed empty list stands in the zip.
        return computeItems(mapRepository.mapBookmarks(), Single.just(Collections.<String>emptyList()));
    }

    @NotNull
    @Override
    public Single<Boolean> isOnAMap(@NotNull String tourId, @NotNull NodeFilter filter, @NotNull String poiId) {
        return computeIsOnMap(mapRepository.mapItems(tourId, filter), poiId);
    }

    @NotNull
    @Override
    public Single<Boolean> isOnBookmarkMap(@NotNull String poiId) {
        return computeIsOnMap(mapRepository.mapBookmarks(), poiId);
    }

    @NotNull
    private Single<List<DetailedMap>> computeItems(
            @NotNull Single<List<PoiMapItem>> mapItems, @NotNull Single<List<String>> kmlUris) {
        // Zip emits only after all three sources succeed, and an error from any one of them fails
        // the whole result.
        return Single.zip(mapRepository.allMaps(), mapItems, kmlUris,
                new Func3<List<TileMap>, List<PoiMapItem>, List<String>, List<DetailedMap>>() {
                    @Override
                    public List<DetailedMap> call(List<TileMap> tileMaps, List<PoiMapItem> items, List<String> kmlUris) {
                        // Map ids in the order they are first seen, because the HashMap of
                        // builders keeps no order.
                        List<String> mapIds = new ArrayList<>();
                        Map<String, DetailedMap.Builder> builders = new HashMap<>();
                        for (PoiMapItem item : items) {
                            String mapId = item.getMapId();
                            DetailedMap.Builder builder = builders.get(mapId);
                            // The first item for a map id creates that map's builder, so each map
                            // id yields exactly one DetailedMap.
                            if (builder == null) {
                                builder = DetailedMap.Builder.detailedMap().withKmlUris(kmlUris);
                                builders.put(mapId, builder);
                                mapIds.add(mapId);
                            }
                            builder.withItem(item);
                        }
                        List<DetailedMap> result = new ArrayList<>();
                        // Tile maps that no item refers to are skipped, so maps without points are
                        // left out.
                        for (TileMap tileMap : tileMaps) {
                            DetailedMap.Builder builder = builders.get(tileMap.getMapId());
                            if (builder != null) {
                                builder.withTileMap(tileMap);
                            }
                        }
                        for (String mapId : mapIds) {
                            DetailedMap detailedMap = builders.get(mapId).build();
                            // We want to ensure that the online map will be at the first position
                            if(detailedMap.getTileMap().getType() == MapType.MAP_ONLINE) {
                                result.add(0, detailedMap);
                            }
                            else {
                                result.add(detailedMap);
                            }
                        }
                        return result;
                    }
                });
    }

    @NotNull
    private Single<Boolean> computeIsOnMap(@NotNull Single<List<PoiMapItem>> poiItems, @NotNull final String poiId) {
        return poiItems.map(new Func1<List<PoiMapItem>, Boolean>() {
            @Override
            public Boolean call(List<PoiMapItem> items) {
                for (PoiMapItem item : items) {
                    // Matches by point id with equals, and stops at the first hit.
                    if (item.getPoi().getId().equals(poiId)) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @NotNull
    private Single<List<String>> getTourKmlURis(@NotNull String tourId) {
        return assetRepository.assetByRelation(tourId, "mapinfos/%", "%").
                map(new Func1<List<Asset>, List<String>>() {
                    @Override
                    public List<String> call(List<Asset> assets) {
                        ArrayList<String> kmlUris = new ArrayList<>();
                        for (Asset asset : assets) {
                            // Each KML asset is resolved for GLOBAL usage and then turned into a
                            // string URI.
                            if (assetToTypeConverter.convert(asset) == AssetType.KML) {
                                kmlUris.add(UriUtils.uriToString(uriResolver.resolveUriFor(Usage.GLOBAL, asset)));
                            }
                        }
                        return kmlUris;
                    }
        });
    }
}
