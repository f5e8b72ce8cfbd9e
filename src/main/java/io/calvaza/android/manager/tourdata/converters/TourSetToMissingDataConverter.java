/*
 * Works out what a tour set still needs to download. Assets that the injected predicate reports as
 * different are collected and their source sizes summed. The result is packed into MissingData
 * together with the locally updated metadata size for the set id given at construction.
 */
package io.calvaza.android.manager.tourdata.converters;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.MissingData;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

public class TourSetToMissingDataConverter implements Converter<TourSet, MissingData> {

    @NonNull
    private final String tourSetId;
    @NonNull
    private final Func1<Asset, Boolean> isAssetDifferent;
    @NonNull
    private final ItemInfoProvider itemInfoProvider;

    public TourSetToMissingDataConverter(@NonNull String tourSetId, @NonNull Func1<Asset, Boolean> isAssetDifferent, @NonNull ItemInfoProvider itemInfoProvider) {
        this.tourSetId = tourSetId;
        this.isAssetDifferent = isAssetDifferent;
        this.itemInfoProvider = itemInfoProvider;
    }

    @Override
    public MissingData convert(TourSet tourSet) {
        // A null tour set gives null rather than an empty MissingData.
        if (tourSet == null){
            return null;
        }
        List<Asset> missingAssets = new ArrayList<>();
        long missingAssetsSize = 0;
        for (Asset asset : tourSet.getAssets()) {
            if (isAssetDifferent.call(asset)) {
                missingAssets.add(asset);
                // Only differing assets count toward the total: two such assets with source sizes
                // 100 and 250 give 350.
                missingAssetsSize += asset.getSource().getSize();
            }
        }
        // onlyMetadata is true exactly when no asset differs, and the metadata size is looked up
        // by the constructor's tourSetId, not by any id held in tourSet.
        return MissingData.Builder.missingData()
                .withOnlyMetadata(missingAssets.isEmpty())
                .withMissingAssets(missingAssets)
                .withMissingAssetsSize(missingAssetsSize)
                .withMetadataSize(itemInfoProvider.localUpdatedSize(tourSetId))
                .build();
    }
}
