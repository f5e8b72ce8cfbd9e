/*
 * Builds a map marker for a point of interest from its id, its coordinates and two icons, a
 * default one and a focused one. The visited manager decides which pair of icon URIs the URI
 * factory produces. A marker built before a visit and one built after it differ only in those icon
 * URIs.
 */
package io.calvaza.app.converters.map;

import io.calvaza.android.common.Converter;
import io.calvaza.android.map.models.Marker;
import io.calvaza.android.map.models.MarkerIcon;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.factories.UriFactory;
import io.calvaza.app.mvp.managers.VisitedManager;

import org.jetbrains.annotations.NotNull;

public class PoiMapItemToMarkerConverter implements Converter<PoiMapItem, Marker> {

    @NotNull
    private final UriFactory uriFactory;
    @NotNull
    private final VisitedManager visitedManager;

    public PoiMapItemToMarkerConverter(@NotNull final UriFactory uriFactory,
                                       @NotNull final VisitedManager visitedManager) {
        this.uriFactory = uriFactory;
        this.visitedManager = visitedManager;
    }

    @Override
    public Marker convert(final PoiMapItem item) {
        String poiId = item.getPoi().getId();
        // Asked once and reused for both icons, so the default and focused icons always agree on
        // visited state.
        boolean visited = visitedManager.isVisited(poiId);

        final String defaultMarkerUri = visited ?
                uriFactory.createDefaultVisitedMarkerUriFor(poiId) :
                uriFactory.createDefaultUnvisitedMarkerUriFor(poiId);
        final String focusedMarkerUri = visited ?
                uriFactory.createFocusedVisitedMarkerUriFor(poiId) :
                uriFactory.createFocusedUnvisitedMarkerUriFor(poiId);

        // The marker id is the point's id, and both icons are drawn at a 0.3 scale.
        return Marker.Builder.marker(poiId)
                .withLatitude(item.getLatitude())
                .withLongitude(item.getLongitude())
                .withDefaultMarker(MarkerIcon.Builder.markerIcon().withUri(defaultMarkerUri).withScale(0.3f).build())
                .withFocusedMarker(MarkerIcon.Builder.markerIcon().withUri(focusedMarkerUri).withScale(0.3f).build())
                .build();
    }
}
