/*
 * Reports and fetches the assets a tour needs, as a stream of AssetData items that carry only a
 * size. requiredAssets asks the ToursqlManager which global and tour assets are missing, without
 * fetching them. downloadRequiredAssets runs global, then tour synchronisation, and resolves each
 * synchronised Asset to an AssetFile by usage. In both methods global items come before tour items
 * because the two sources are concatenated, and every result passes through the AssetData
 * transformer from RxInjectors.
 */
package io.calvaza.app.managers;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.manager.tourdata.ToursqlManager;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.models.db.MissingAsset;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.mvp.bean.data.AssetData;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.managers.TourAssetManager;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Func1;

public class DbTourAssetManager implements TourAssetManager
{
    @NotNull
    private final ToursqlManager toursqlManager;

    @NotNull
    private final AssetFileResolver assetFileResolver;

    /**
     * Chooses the usage an asset is resolved under: assets it matches resolve as MAP, all others
     * as GLOBAL.
     */
    @NotNull
    private final Predicate<Asset> isMapUsedAssetPredicate;

    public DbTourAssetManager(@NotNull ToursqlManager toursqlManager, @NotNull Predicate<Asset> isMapUsedAssetPredicate, @NotNull AssetFileResolver assetFileResolver)
    {
        this.toursqlManager = toursqlManager;
        this.assetFileResolver = assetFileResolver;
        this.isMapUsedAssetPredicate = isMapUsedAssetPredicate;
    }

    @Override
    public Observable<AssetData> requiredAssets(@NotNull String tourId)
    {
        // Each missing asset becomes an AssetData holding only its size; no identifier of the
        // asset is passed on.
        return missingAssets(tourId).map(new Func1<MissingAsset, AssetData>()
                                     {
                                         @Override
                                         public AssetData call(MissingAsset missingAsset)
                                         {
                                             return AssetData.Builder.assetData().withSize(missingAsset.getSize())
                                                               .build();
                                         }
                                     }
                                    )
                                    .compose(RxInjectors.transformerProvider().getForClass(AssetData.class));
    }

    @Override
    public Observable<AssetData> downloadRequiredAssets(@NotNull String tourId)
    {
        // concatMap keeps the emitted files in the same order as the synchronised assets they came
        // from.
        return synchroniseAssets(tourId).concatMap(new Func1<Asset, Observable<AssetFile>>()
                                                   {
                                                       @Override
                                                       public Observable<AssetFile> call(Asset asset)
                                                       {
                                                           Usage usage;

                                                           // The predicate is checked for every asset as it
                                                           // arrives, so usage is decided per asset, not per
                                                           // tour.
                                                           if (isMapUsedAssetPredicate.apply(asset))
                                                           {
                                                               usage = Usage.MAP;
                                                           }
                                                           else
                                                           {
                                                               //default to Usage.GLOBAL
                                                               usage = Usage.GLOBAL;
                                                           }

                                                           AssetFile file = assetFileResolver.resolve(usage, asset);

                                                           // An asset the resolver cannot turn into a file is
                                                           // dropped rather than failing the stream, so the
                                                           // output can hold fewer items than assets
                                                           // synchronised.
                                                           if (file == null)
                                                           {
                                                               return Observable.empty();
                                                           }

                                                           return Observable.just(file);
                                                       }
                                                   }
                                                  )
                                        .map(new Func1<AssetFile, AssetData>()
                                             {
                                                 @Override
                                                 public AssetData call(AssetFile assetFile)
                                                 {
                                                     // The size reported here is the resolved file's, not
                                                     // the asset's.
                                                     return AssetData.Builder.assetData().withSize(assetFile.getSize())
                                                                       .build();
                                                 }
                                             }
                                            )
                                        .compose(RxInjectors.transformerProvider().getForClass(AssetData.class));
    }

    private Observable<MissingAsset> missingAssets(@NotNull String tourId)
    {
        // concat subscribes to the tour check only after the global check completes, so global
        // missing assets come first. An error in the global check ends the stream before the tour
        // check runs. split flattens each check's result into single MissingAsset items.
        return Observable.concat(toursqlManager.checkForGlobalAssetUpdates()
                                               .toObservable()
                                               .flatMap(FuncInjector.<MissingAsset>split()),
                                 toursqlManager.checkForTourUpdates(tourId)
                                               .toObservable()
                                               .flatMap(FuncInjector.<MissingAsset>split())
                                );
    }

    private Observable<Asset> synchroniseAssets(@NotNull String tourId)
    {
        // Same ordering as missingAssets: global synchronisation must complete before tour
        // synchronisation starts, and a failure in it stops the tour part.
        return Observable.concat(toursqlManager.synchroniseGlobalAssets(),
                                 toursqlManager.synchroniseTourAssets(tourId)
                                );
    }
}
