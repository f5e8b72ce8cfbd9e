/*
 * Builds the list of Poi objects for a tour from the node, geo-area and asset repositories. For
 * each node of the tour it reads the node's localized assets, then its areas, then whether it has
 * a parent in the tour, and assembles one Poi from them. Every repository call is awaited with
 * toBlocking().value(), so convert blocks the calling thread until all queries finish.
 */
package io.calvaza.app.converters;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.GeoArea;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.rulesengine.engine.model.Area;
import io.calvaza.android.rulesengine.engine.model.Asset;
import io.calvaza.android.rulesengine.engine.model.Poi;
import io.calvaza.app.mvp.repository.LocaleRepository;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TourIdToPoiConverter implements Converter<String, List<Poi>> {

    private @NotNull final NodeRepository nodeRepository;
    private @NotNull final AssetRepository assetRepository;
    private @NotNull final LocaleRepository localeRepository;

    public TourIdToPoiConverter(final @NotNull NodeRepository nodeRepository,
                                final @NotNull AssetRepository assetRepository,
                                final @NotNull LocaleRepository localeRepository) {
        this.nodeRepository = nodeRepository;
        this.assetRepository = assetRepository;
        this.localeRepository = localeRepository;
    }

    @Override
    public List<Poi> convert(final String tourId) {
        final List<Poi> pois = new ArrayList<>();
        // One Poi is added per node, in the order nodesByTour returns them; a tour with no nodes
        // yields an empty list.
        for (final NodeData node : nodeRepository.nodesByTour(tourId).toBlocking().value()) {
            // Each node costs three more blocking queries (assets, areas, parent check), so a tour
            // with 20 nodes issues 61 repository calls in all.
            pois.add(Poi.Builder.poi()
                    .withPid(node.getId())
                    .withTitle(node.getTitle())
                    .withDescription(node.getDescription())
                    .withAssets(assets(node.getId()))
                    .withAreas(areas(node.getId()))
                    .withAspects(node.getAspects())
                    .withTags(node.getTags())
                    .withHasParent(nodeRepository.hasParentInTour(tourId, node.getId()).toBlocking().value())
                    .build());
        }
        return pois;
    }

    /**
     * Produces one Area per GeoArea of the node, copying latitude, longitude and radius; a node
     * with no geo areas gets an empty list.
     */
    private @NotNull List<Area> areas(final String nodeId) {
        final List<Area> areas = new ArrayList<>();
        for (final GeoArea geoArea : nodeRepository.geoAreasById(nodeId).toBlocking().value()) {
            areas.add(Area.Builder.area()
                    .withLatitude(geoArea.getLatitude())
                    .withLongitude(geoArea.getLongitude())
                    .withRadius(geoArea.getRadius())
                    .build());
        }
        return areas;
    }

    /**
     * The locale is read from localeRepository on every call, so assets follow whatever locale is
     * current when each node is processed.
     */
    private @NotNull List<Asset> assets(final String nodeId) {
        final List<Asset> assets = new ArrayList<>();
        // "%" matches every relation usage
        for (final io.calvaza.android.manager.tourdata.models.beans.assets.Asset asset : assetRepository.assetByRelation(nodeId, "%", localeRepository.getLocale()).toBlocking().value()) {
            // Keeps only the id, usage and original file path of each repository asset; a null
            // original file would throw NullPointerException here.
            assets.add(new Asset(asset.getAssetId(), asset.getUsage(), asset.getOriginalFile().getPath()));
        }
        return assets;
    }
}
