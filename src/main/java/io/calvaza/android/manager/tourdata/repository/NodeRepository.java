/*
 * Declares the node queries for tour data, each returning an RxJava Single. They cover single-node
 * reads by id, node lists per tour, tour ids per language, locale lookups and mappings between
 * node ids and identifiers.
 */
package io.calvaza.android.manager.tourdata.repository;

import io.calvaza.android.manager.tourdata.models.beans.Beacon;
import io.calvaza.android.manager.tourdata.models.beans.GeoArea;
import io.calvaza.android.manager.tourdata.models.beans.Geolocation;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.models.beans.Relation;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Single;

public interface NodeRepository {
    @NotNull Single<NodeData> nodeById(@NotNull final String id);
    @NotNull Single<List<Beacon>> beaconsById(@NotNull final String id);
    @NotNull Single<List<GeoArea>> geoAreasById(@NotNull final String id);
    @NotNull Single<Geolocation> geolocationsById(@NotNull final String id);
    @NotNull Single<String> inAppSkuById(@NotNull final String id);
    @NotNull Single<List<Relation>> relationsById(@NotNull final String id, @NotNull final String langPattern);
    /**
     * Takes a tour id, not a node id, unlike the ById lookups above.
     */
    @NotNull Single<List<NodeData>> nodesByTour(@NotNull final String tourId);
    @NotNull Single<List<String>> tourIdsByLang(@NotNull final String language);
    @NotNull Single<String> localeForNode(@NotNull final String nodeId);
    /**
     * @return not null list of existing locales.*/
    @NotNull Single<List<String>> existingLocales();
    /**
     * Kept for old callers; unlike nodeIdByIdentifierAndTourId it matches the language pattern
     * only and ignores the tour.
     */
    @Deprecated @NotNull Single<String> nodeIdByIdentifier(@NotNull final String identifier,@NotNull final String langPattern);
    /**
     * Use this rather than the deprecated nodeIdByIdentifier when the same identifier may occur in
     * several tours.
     */
    @NotNull Single<String> nodeIdByIdentifierAndTourId(@NotNull final String identifier,
                                                        @NotNull final String tourId,
                                                        @NotNull final String lang);
    /**
     * Reverse of the identifier lookups: maps a node id back to its identifier.
     */
    @NotNull Single<String> identifierByNodeId(@NotNull final String nodeId);
    /**
     * Takes the tour id first and the node id second, the reverse of the order used by
     * nodeIdByIdentifierAndTourId.
     */
    @NotNull Single<Boolean> hasParentInTour(@NotNull final String tourId, @NotNull final String nodeId);

}
