/*
 * Works out what a tour still needs to download. Assets that the injected predicate reports as
 * different are gathered from the tour itself and then from every tour emitted by an extra-asset
 * parser. Each id from the extra tours is counted at most once, and the source sizes are summed.
 * Everything is packed into MissingData with the tour's locally updated metadata size. The
 * parser's Observable is consumed synchronously, so convert blocks until it completes.
 */
package io.calvaza.android.manager.tourdata.converters;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.manager.tourdata.models.MissingData;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.functions.Func1;

public class TourToMissingDataConverter implements Converter<Tour, MissingData> {

    @NonNull
    final Func1<Asset, Boolean> isAssetDifferent;
    @NonNull
    private final ItemInfoProvider itemInfoProvider;
    @NonNull
    private final Func1<Tour, Observable<Tour>> extraAssetParser;

    public TourToMissingDataConverter(@NonNull Func1<Asset, Boolean> isAssetDifferent, @NonNull ItemInfoProvider itemInfoProvider,
                                       @NonNull Func1<Tour, Observable<Tour>> extraAssetParser) {
        this.isAssetDifferent = isAssetDifferent;
        this.itemInfoProvider = itemInfoProvider;
        this.extraAssetParser = extraAssetParser;
    }

    @Override
    public MissingData convert(Tour tour) {
        if (tour == null) {
            return null;
        }
        // Records ids already counted, so an asset present in both the tour and an extra tour is
        // not added or summed twice.
        Set<String> addedIds = new HashSet<>();
        List<Asset> missingAssets = new ArrayList<>();
        long missingAssetsSize = 0;
        for (Asset asset : tour.getAssets()) {
            if (isAssetDifferent.call(asset)) {
                missingAssets.add(asset);
                // Ids are only recorded here, not checked, so a differing asset listed twice in
                // the tour's own assets is added twice.
                addedIds.add(asset.getId());
                missingAssetsSize += asset.getSource().getSize();
            }
        }

        // toList gathers every emitted tour and toBlocking().first() waits for that single list on
        // the calling thread; an empty Observable gives an empty list, and a parser error is
        // rethrown here.
        List<Tour> extraAssets = extraAssetParser.call(tour).toList().toBlocking().first();
        if (ListUtils.isNotEmpty(extraAssets)) {
            for (Tour tourWithExtraAssets : extraAssets) {
                for (Asset asset : tourWithExtraAssets.getAssets()) {
                    // The id test runs first, so the predicate is skipped for assets already
                    // counted: an id A found in the tour and again here is summed once.
                    if (!addedIds.contains(asset.getId()) && isAssetDifferent.call(asset)) {
                        addedIds.add(asset.getId());
                        missingAssets.add(asset);
                        missingAssetsSize += asset.getSource().getSize();
                    }
                }
            }
        }
        return MissingData.Builder.missingData()
                .withOnlyMetadata(missingAssets.isEmpty())
                .withMissingAssets(missingAssets)
                .withMissingAssetsSize(missingAssetsSize)
                .withMetadataSize(itemInfoProvider.localUpdatedSize(tour.getId()))
                .build();
    }


}
