/*
 * Builds a RemoteItem for a tour-set id in the same way as the tour factory. A shared
 * DefaultTourSetInfoProvider and a DefaultTourSetRequestProvider are passed to each created item.
 * Three static overloads form a chain: the context-only form supplies the default base URL, the
 * two-argument form supplies the asset profile from resources, and the three-argument form builds
 * the info provider under the app's external-storage files folder. Unlike tours, the info provider
 * here is configured by an asset profile rather than id-to-URL converters. The missing-data
 * converter takes the item id directly, with no extra callback.
 */
package io.calvaza.android.manager.tourdata.factories.legacy;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.R;
import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.TourSetToMissingDataConverter;
import io.calvaza.android.manager.tourdata.converters.XmlStringToTypeConverter;
import io.calvaza.android.manager.tourdata.factories.RemoteItemFactory;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.predicates.HasItemLocalDataPredicate;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;
import io.calvaza.android.manager.tourdata.providers.tourset.DefaultTourSetInfoProvider;
import io.calvaza.android.manager.tourdata.providers.tourset.DefaultTourSetRequestProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

/**
 * The storage folder, asset profile and base URL are fixed when the factory is built and are
 * shared by every item it creates.
 */
public class LegacyRemoteTourSetFactory implements RemoteItemFactory<TourSet> {

    /**
     * Used by the presence predicate, the missing-data converter and the RemoteItem, so all three
     * agree on where local data lives.
     */
    @NonNull
    private final DefaultTourSetInfoProvider tourSetInfoProvider;

    /**
     * Only the constructor assigns this, even though it is not final.
     */
    @NonNull
    private ItemRequestProvider<TourSet> tourRequestProvider;

    /**
     * Private, so instances come only from the static overloads.
     */
    private LegacyRemoteTourSetFactory(@NonNull DefaultTourSetInfoProvider tourSetInfoProvider,
                                       @NonNull String baseUrl) {
        this.tourSetInfoProvider = tourSetInfoProvider;
        this.tourRequestProvider = new DefaultTourSetRequestProvider(baseUrl);
    }

    @Override
    public RemoteItem<TourSet> create(@NonNull String itemId) {
        // itemId is passed both to the converter and to the IfAssetDifferentFunc1 it wraps.
        TourSetToMissingDataConverter missingDataCreator = new TourSetToMissingDataConverter(itemId,new IfAssetDifferentFunc1(tourSetInfoProvider, itemId),tourSetInfoProvider);
        // The argument layout matches the tour factory: type, id, presence check, local info,
        // requests, no-op updater, missing-data converter, XML parser and final callback.
        return new RemoteItem<>(
                TourSet.class,
                itemId,
                new HasItemLocalDataPredicate(tourSetInfoProvider),
                this.tourSetInfoProvider,
                this.tourRequestProvider,
                new ItemUpdater.NO_OP<TourSet>(),
                missingDataCreator,
                new XmlStringToTypeConverter<>(TourSet.class), new Func1<TourSet, Observable<TourSet>>() {
            // The final callback completes immediately without emitting a tour set.
            @Override
            public Observable<TourSet> call(TourSet tour) {
                return Observable.empty();
            }
        });
    }

    public static LegacyRemoteTourSetFactory legacyRemoteTourSetFactoryWith(@NonNull Context context) {
        return legacyRemoteTourSetFactoryWith(context, "https://" + context.getString(R.string.bundledata_urlapi)
                + "/");
    }

    /**
     * Fills in the asset profile from the bundledata_assetprofile string resource.
     */
    public static LegacyRemoteTourSetFactory legacyRemoteTourSetFactoryWith(@NonNull Context context,
                                                                            @NonNull String baseUrl) {
        return legacyRemoteTourSetFactoryWith(context, baseUrl, context.getString(R.string.bundledata_assetprofile));
    }

    public static LegacyRemoteTourSetFactory legacyRemoteTourSetFactoryWith(@NonNull Context context,
                                                                            @NonNull String baseUrl,
                                                                            @NonNull String assetProfile) {
        // Resolves to <external storage>/Android/data/<package name>/files, the same layout the
        // tour factory uses.
        File localDataStorageFolder = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + context.getPackageName() + "/files");
        DefaultTourSetInfoProvider localInfoProvider = new DefaultTourSetInfoProvider(localDataStorageFolder,
                assetProfile, new FileToMd5Converter());
        return new LegacyRemoteTourSetFactory(localInfoProvider, baseUrl);
    }

}
