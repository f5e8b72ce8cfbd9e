/*
 * Declares read queries over stored tour data, each returning an RxJava Observable that delivers
 * the result rather than a plain value. Tour-level queries are keyed by tour id, usually together
 * with a locale. The aspect and relation queries are keyed by node id. Asset lookups take an asset
 * id and come in tour-level and tour-set-level forms. The results are bean models, not the server
 * XML models that WritableTourRepository accepts.
 */
package io.calvaza.android.manager.tourdata.persistence;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.models.beans.Poi;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.SimplePoi;
import io.calvaza.android.manager.tourdata.models.beans.TourSimpleData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.DurationData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;

import java.util.List;

import rx.Observable;

@Deprecated
public interface ReadableTourRepository {

    @NonNull
    Observable<List<Poi>> getAllPoi(@NonNull String tourId, @NonNull String locale);
    /**
     * This overload takes no locale. The interface does not say which locale, if any, restricts
     * the returned POIs.
     */
    @NonNull
    Observable<List<Poi>> getAllPoi(@NonNull String tourId);

    @NonNull
    Observable<TourSimpleData> getSimpleData(@NonNull String tourId, @NonNull String locale);

    /**
     * @return All POIs with the specified parent node.
     */
    @NonNull
    Observable<List<Poi>> getSubPoi(@NonNull String tourId, @NonNull String parentNodeId,
            @NonNull String locale);

    /**
     * This looks up one POI by its node id. getNodeIdByIdentifier, declared next, turns an
     * identifier into the node id this method takes.
     */
    @NonNull
    Observable<Poi> getPoi(@NonNull String tourId, @NonNull String nodeId, @NonNull String locale);
    @NonNull
    Observable<String> getNodeIdByIdentifier(@NonNull String tourId, @NonNull String identifier);

    @NonNull
    Observable<List<SimplePoi>> getAllSimplePoi(@NonNull String tourId, @NonNull String locale);

    @NonNull
    Observable<List<String>> getAvailableTourIds(@NonNull String locale);

    /**
     * This and the other aspect queries through getAsTextData take only a node id, with neither a
     * tour id nor a locale. getRelations adds a locale but still no tour id.
     */
    @NonNull
    Observable<ArtworkData> getAsArtwork(@NonNull String nodeId);

    @NonNull
    Observable<PersonData> getAsPerson(@NonNull String nodeId);

    @NonNull
    Observable<DurationData> getAsDuration(@NonNull String nodeId);

    @NonNull
    Observable<TextData> getAsTextData(@NonNull String nodeId);

    @NonNull
    Observable<List<Relation>> getRelations(@NonNull String nodeId, @NonNull String locale);

    /**
     * The asset id picks the asset linked to the tour in the given locale.
     */
    @NonNull
    Observable<Asset> getTourAsset(@NonNull String tourId, @NonNull String assetId, @NonNull String locale);


    /**
     * Same lookup at tour-set level, which takes no tour id.
     */
    @NonNull
    Observable<Asset> getTourSetAsset(@NonNull String assetId, @NonNull String locale);

    /**
     * Returns the assets related to one node of a tour in the given locale. This is a list
     * counterpart to the single-asset getTourAsset lookup.
     */
    @NonNull
    Observable<List<Asset>> getTourAssetRelations(@NonNull String tourId, @NonNull String locale,
            @NonNull String nodeId);


    /**
     * Despite its tour-set name, this query takes the same tour id, locale and node id as
     * getTourAssetRelations. By contrast, getTourSetAsset takes no tour id at all.
     */
    @NonNull
    Observable<List<Asset>> getTourSetAssetRelations(@NonNull String tourId,
            @NonNull String locale, @NonNull String nodeId);

    /**
     * @return Identifier used by the app to open a tour.
     */
    @NonNull
    Observable<String> inAppIdentifierFor(@NonNull String tourId);

    @NonNull
    Observable<String> getTourLocale(@NonNull String tourId);

}
