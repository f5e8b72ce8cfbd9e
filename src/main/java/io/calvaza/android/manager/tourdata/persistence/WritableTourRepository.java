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

/**
 * Write side of tour storage; each call stores one server model part under the ids it is given.
 */
public interface WritableTourRepository {

    /**
     * The identifier may be null.
     */
    void saveAsset(@NonNull Asset asset, @Nullable String identifier);

    void saveAssetRef(@NonNull AssetRef assetRef, @NonNull String tourId, @NonNull String toNodeId);

    /**
     * isTour says whether tourId names a tour or a tour set; locale may be null.
     */
    void savePropertySet(@NonNull PropertySet set, @NonNull String tourId,
            @Nullable String locale, boolean isTour);

    void saveTourmlRef(@NonNull TourMLRef tourMLRef);

    /**
     * Removes the property sets stored at tour-set level.
     */
    void deleteAllPropertySetsFromTourSet();

    /**
     * Saves any number of texts under one tour and link key; locale may be null.
     */
    void saveLocalizedText(@NonNull String tourId, @NonNull String localeLink,
            @Nullable String locale, @NonNull LocalizedText... localizedTexts);

    void saveStop(@NonNull Stop stop, @NonNull String identifier);

    void saveStopRef(@NonNull StopRef stopRef, @NonNull String tourId, @NonNull String toNodeId);

    void saveAppResource(@NonNull AppResource appResource, @NonNull String usage);

    void deleteTour(@NonNull String identifier);
}
