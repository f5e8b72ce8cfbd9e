/*
 * Builds a RemoteItem for a tour id by putting one shared DefaultTourInfoProvider and one
 * DefaultTourRequestProvider together with per-item converters and predicates. Callers must go
 * through the static legacyRemoteTourFactoryWith methods, which root the info provider in the
 * app's external-storage files folder and point the request provider at a base URL. Each create
 * call builds fresh helpers around those two shared providers. The item gets a no-op updater, and
 * both of its Func1 callbacks emit nothing.
 */
package io.calvaza.android.manager.tourdata.factories.legacy;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.R;
import io.calvaza.android.manager.tourdata.RemoteItem;
import io.calvaza.android.manager.tourdata.converters.DefaultIdToUrlSafeConverter;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.LegacyTourIdToUrlConverter;
import io.calvaza.android.manager.tourdata.converters.TourToMissingDataConverter;
import io.calvaza.android.manager.tourdata.converters.XmlStringToTypeConverter;
import io.calvaza.android.manager.tourdata.factories.RemoteItemFactory;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.predicates.HasItemLocalDataPredicate;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;
import io.calvaza.android.manager.tourdata.providers.tour.DefaultTourInfoProvider;
import io.calvaza.android.manager.tourdata.providers.tour.DefaultTourRequestProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

/**
 * Every RemoteItem this factory creates reuses the same info and request providers, so they all
 * read and write under one storage folder and one base URL.
 */
public class LegacyRemoteTourFactory implements RemoteItemFactory<Tour> {

    /**
     * Passed to the presence predicate, the missing-data converter and the RemoteItem itself, so
     * all three see the same local storage.
     */
    @NonNull
    private final DefaultTourInfoProvider tourInfoProvider;

    /**
     * Not final, but only the constructor assigns it.
     */
    @NonNull
    private ItemRequestProvider<Tour> tourRequestProvider;

    /**
     * Private, so the only way to get an instance is through the static factory methods, which
     * build the info provider.
     */
    private LegacyRemoteTourFactory(@NonNull DefaultTourInfoProvider tourInfoProvider, @NonNull String baseUrl) {
        this.tourInfoProvider = tourInfoProvider;
        this.tourRequestProvider = new DefaultTourRequestProvider(baseUrl);
    }

    @Override
    public RemoteItem<Tour> create(@NonNull String itemId) {
        // IfAssetDifferentFunc1 is bound to this itemId, so each created item compares assets
        // against its own id.
        TourToMissingDataConverter missingDataCreator =
                new TourToMissingDataConverter(new IfAssetDifferentFunc1(this.tourInfoProvider, itemId),
                        this.tourInfoProvider,
                        new Func1<Tour, Observable<Tour>>() {
                            // This callback completes at once without emitting a tour.
                            @Override
                            public Observable<Tour> call(Tour tour) {
                                 return Observable.empty();
                            }
                        });
        // Arguments in order: type, id, local-data check, local info, remote requests, a no-op
        // updater, the missing-data converter, the XML-to-Tour parser and a final callback.
        return new RemoteItem<>(
                Tour.class,
                itemId,
                new HasItemLocalDataPredicate(this.tourInfoProvider),
                this.tourInfoProvider,
                this.tourRequestProvider,
                new ItemUpdater.NO_OP<Tour>(),
                missingDataCreator,
                new XmlStringToTypeConverter<>(Tour.class),
                new Func1<Tour, Observable<Tour>>() {
                    // Like the converter's callback, this one completes at once and emits nothing.
                    @Override
                    public Observable<Tour> call(Tour tour) {
                        return Observable.empty();
                    }
                });
    }

    public static LegacyRemoteTourFactory legacyRemoteTourFactoryWith(@NonNull Context context) {
        return legacyRemoteTourFactoryWith(context, "https://" + context.getString(R.string.bundledata_urlapi) + "/");
    }

    public static LegacyRemoteTourFactory legacyRemoteTourFactoryWith(@NonNull Context context,
                                                                      @NonNull String baseUrl) {
        // For a package named p, this resolves to <external storage>/Android/data/p/files.
        File localDataStorageFolder = new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + context.getPackageName() + "/files");
        // The same converter instance is passed both wrapped in LegacyTourIdToUrlConverter and
        // directly, so both id-to-URL paths share one instance.
        DefaultIdToUrlSafeConverter idToUrlConverter = new DefaultIdToUrlSafeConverter();
        DefaultTourInfoProvider localInfoProvider = new DefaultTourInfoProvider(localDataStorageFolder,
                new LegacyTourIdToUrlConverter(idToUrlConverter), idToUrlConverter, new FileToMd5Converter());
        return new LegacyRemoteTourFactory(localInfoProvider, baseUrl);
    }

}
