/*
 * Declares the write side of tour storage. It takes the server models parsed from XML and stores
 * them keyed by a tour id, a stop id or an identifier. It also deletes a tour by identifier, or
 * all tour-set property sets at once.
 */
package io.calvaza.android.manager.tourdata.persistence;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.server.AppResource;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.AssetRef;
import io.calvaza.android.manager.tourdata.models.server.LocalizedText;
import io.calvaza.android.manager.tourdata.models.server.PropertySet;
import io.calvaza.android.manager.tourdata.models.server.Stop;
import io.calvaza.android.manager.tourdata.models.server.StopRef;
import io.calvaza.android.manager.tourdata.models.server.TourMLRef;

public interface WritableTourRepository {

    /**
     * The identifier may be null here, whereas saveStop requires one.
     */
    void saveAsset(@NonNull Asset asset, @Nullable String identifier);

    void saveAssetRef(@NonNull AssetRef assetRef, @NonNull String tourId, @NonNull String toNodeId);

    /**
     * isTourSet says whether tourId names a tour set rather than a tour; stopId may be null.
     */
    void savePropertySet(@NonNull PropertySet set, @NonNull String tourId,
            @Nullable String stopId, boolean isTourSet);

    /**
     * This takes no tour id, so any link to a tour has to come from the TourMLRef object itself.
     */
    void saveTourmlRef(@NonNull TourMLRef tourMLRef);

    void deleteAllPropertySetsFromTourSet();

    /**
     * Saves any number of texts of one kind under one tour; stopId may be null.
     */
    void saveLocalizedText(@NonNull String textKind, @NonNull String tourId,
            @Nullable String stopId, @NonNull LocalizedText... localizedTexts);

    void saveStop(@NonNull Stop stop, @NonNull String identifier);

    /**
     * This takes the same tour id and target node id as saveAssetRef, but for a stop reference.
     */
    void saveStopRef(@NonNull StopRef stopRef, @NonNull String tourId, @NonNull String toNodeId);

    void saveAppResource(@NonNull AppResource appResource, @NonNull String tourId);

    /**
     * This takes an identifier rather than a tour id, the same kind of key that saveAsset and
     * saveStop receive.
     */
    void deleteTour(@NonNull String identifier);
}
