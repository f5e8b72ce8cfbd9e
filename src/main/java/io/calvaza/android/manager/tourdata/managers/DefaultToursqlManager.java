/*
 * Finds inventory and tour assets whose local hash is null or differs from the expected one,
 * reports them with their sizes, and downloads them, recording an md5 for each in the metadata
 * repository. RelativeAssetsResolver supplies the asset lists, missingAssets reduces them to stale
 * assets, and checkForUpdates or synchroniseAssets consume that filtered stream. Local files and
 * their hashes come from DbInfoProvider, expected hashes and sizes from AssetFileResolver, and
 * downloads from DbRequestProvider. synchroniseMetadataRepository instead fills in md5 entries for
 * files already on disk that the repository lacks.
 */
package io.calvaza.android.manager.tourdata.managers;

import android.support.annotation.NonNull;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.RelativeAssetsResolver;
import io.calvaza.android.manager.tourdata.ToursqlManager;
import io.calvaza.android.manager.tourdata.database.DbInfoProvider;
import io.calvaza.android.manager.tourdata.database.DbRequestProvider;
import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.models.beans.assets.AssetFile;
import io.calvaza.android.manager.tourdata.models.db.MissingAsset;
import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;
import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public class DefaultToursqlManager implements ToursqlManager {

    @NonNull
    private final DbInfoProvider infoProvider;

    @NonNull
    private final DbRequestProvider requestProvider;

    @NonNull
    private final ReadableTourRepository tourRepository;

    @NonNull
    private final RelativeAssetsResolver relativeAssetsResolver;

    @NonNull
    private final AssetMetadataRepository assetMetadataRepository;

    @NonNull
    private final AssetFileResolver assetFileResolver;

    /**
     * Set by the constructor and used by every method of this instance except
     * synchroniseMetadataRepository, which works out the usage per asset.
     */
    @NonNull
    private Usage usage;

    public DefaultToursqlManager(
            @NonNull DbInfoProvider infoProvider,
            @NonNull DbRequestProvider requestProvider,
            @NonNull ReadableTourRepository tourRepository,
            @NonNull RelativeAssetsResolver relativeAssetsResolver,
            @NonNull AssetMetadataRepository assetMetadataRepository,
            @NonNull AssetFileResolver assetFileResolver,
            @NonNull Usage usage) {

        this.infoProvider = infoProvider;
        this.requestProvider = requestProvider;
        this.tourRepository = tourRepository;
        this.relativeAssetsResolver = relativeAssetsResolver;
        this.assetMetadataRepository = assetMetadataRepository;
        this.assetFileResolver = assetFileResolver;
        this.usage = usage;
    }

    /**
     * The global and tour variants differ only in where their asset lists come from:
     * inventoryAssets for global, tourAssetsFor(tourId) for one tour.
     */
    @NotNull
    @Override
    public Single<List<MissingAsset>> checkForGlobalAssetUpdates() {
        return checkForUpdates(missingAssets(relativeAssetsResolver.inventoryAssets()));
    }

    @NotNull
    @Override
    public Observable<Asset> synchroniseGlobalAssets() {
        return synchroniseAssets(missingAssets(relativeAssetsResolver.inventoryAssets()));
    }

    @NotNull
    @Override public Single<List<MissingAsset>> checkForTourUpdates(@NonNull String tourId) {

        return checkForUpdates(
                missingAssets(relativeAssetsResolver.tourAssetsFor(tourId)));
    }

    @NotNull
    @Override public Observable<Asset> synchroniseTourAssets(@NonNull String tourId) {
        return synchroniseAssets(missingAssets(relativeAssetsResolver.tourAssetsFor(tourId)));
    }

    /**
     * Walks all inventory assets and then all tour assets, strictly in order. It registers the md5
     * of every file on disk that the repository has no md5 for. Only newly registered assets are
     * emitted, so a second run over unchanged files emits nothing.
     */
    @NotNull
    @Override
    public Observable<Asset> synchroniseMetadataRepository(@NonNull final String tourId) {
        return Observable.concat(
                relativeAssetsResolver.inventoryAssets(),
                relativeAssetsResolver.tourAssetsFor(tourId)
        ).concatMap(FuncInjector.<Asset>split()).concatMap(new Func1<Asset, Observable<Asset>>() {
            @Override
            public Observable<Asset> call(Asset asset) {
                Usage assetUsage;
                // Usage is chosen per asset here rather than taken from the field: an asset whose
                // usage contains "map" is looked up as Usage.MAP, and any other as Usage.GLOBAL.
                if (asset.getUsage().contains("map")) assetUsage = Usage.MAP;
                else assetUsage = Usage.GLOBAL;
                File file = infoProvider.assetFile(assetUsage, asset);
                if (file.exists()) {
                    String md5 = assetMetadataRepository.getMd5(assetUsage,asset.getAssetId());
                    // An md5 already stored is kept even if it no longer matches the file; only
                    // absent entries are filled.
                    if (md5 == null) {
                        String fileMd5 = infoProvider.assetMd5(assetUsage, asset);
                        // When StringUtils.isNotEmpty rejects the computed hash, nothing is stored
                        // and the asset is dropped from the output.
                        if (StringUtils.isNotEmpty(fileMd5))
                        {
                            assetMetadataRepository.putMd5(assetUsage, asset.getAssetId(), fileMd5);
                            return Observable.just(asset);
                        }
                    }
                }
                return Observable.empty();
            }
        });
    }


    /**
     * Downloads each asset it receives and overwrites the local file. flatMap runs the requests
     * concurrently, so assets are emitted in the order their downloads finish, not input order.
     * The first IOException becomes an error that ends the whole stream.
     */
    @NotNull
    private Observable<Asset> synchroniseAssets(@NonNull Observable<Asset> assetObservable) {
        return assetObservable
                .flatMap(
                        new Func1<Asset, Observable<Asset>>() {
                            @Override
                            public Observable<Asset> call(final Asset asset) {
                                return requestProvider.getAsset(usage,asset).flatMap(
                                        new Func1<ResponseBody, Observable<Asset>>() {
                                            @Override
                                            public Observable<Asset> call(ResponseBody responseBody) {
                                                try {
                                                    // The old file is deleted first so that its content
                                                    // is replaced. openOutputStream then creates any
                                                    // missing parent directories.
                                                    File file = infoProvider.assetFile(usage,asset);

                                                    // delete if exists
                                                    FileUtils.deleteQuietly(file);

                                                    // copy data to file
                                                    OutputStream out = FileUtils.openOutputStream(file);
                                                    try {
                                                        IOUtils.copy(
                                                                responseBody.byteStream(),
                                                                out
                                                        );
                                                    } finally {
                                                        // Closing in finally releases the file handle even
                                                        // when copying fails; the IOException still reaches
                                                        // the catch below.
                                                        out.close();
                                                    }

                                                    // The md5 recorded is the value AssetFileResolver
                                                    // gives for the asset, not one computed from the
                                                    // written file.
                                                    AssetFile assetFile = assetFileResolver.resolve(usage,asset);
                                                    assetMetadataRepository.putMd5(usage,asset.getAssetId(),assetFile.getMd5());

                                                } catch (IOException e) {
                                                    return Observable.error(e);
                                                } finally {
                                                    // The response body is closed on every path, after
                                                    // success or an IOException, which releases its
                                                    // resources.
                                                    responseBody.close();
                                                }

                                                return Observable.just(asset);
                                            }
                                        }
                                );
                            }
                        }
                );
    }

    /**
     * Turns each stale asset into a MissingAsset carrying its id and the size AssetFileResolver
     * gives. The Single emits the whole list once the asset stream completes, or an empty list
     * when nothing is stale.
     */
    @NotNull
    private Single<List<MissingAsset>> checkForUpdates(@NonNull Observable<Asset> assetObservable) {
        return assetObservable
                .map(
                        new Func1<Asset, MissingAsset>() {
                            @Override
                            public MissingAsset call(Asset asset) {
                                AssetFile assetFile = assetFileResolver.resolve(usage,asset);


                                return MissingAsset
                                        .Builder
                                        .missingAsset()
                                        .withAssetId(asset.getAssetId())
                                        .withSize(assetFile.getSize())
                                        .build();
                            }
                        }
                )
                .toList()
                .toSingle();
    }

    /**
     * Keeps an asset when the local hash is null or differs from the resolver's md5; a local hash
     * equal to the resolver's md5 drops it. Each public call builds its own chain, so the hashes
     * are worked out again whenever a result is subscribed to.
     */
    @NotNull
    private Observable<Asset> missingAssets(@NonNull Observable<List<Asset>> allAssets) {

        return allAssets
                .concatMap(FuncInjector.<Asset>split())
                .filter(
                        new Func1<Asset, Boolean>() {
                            @Override
                            public Boolean call(Asset asset) {
                                String existingMd5 = infoProvider.assetMd5(usage,asset);
                                AssetFile assetFile = assetFileResolver.resolve(usage,asset);

                                return (existingMd5 == null || !existingMd5.equals(assetFile.getMd5()));
                            }
                        }
                );
    }
}
