/*
 * Handles only a tour's map assets: tour assets pass through a caller-supplied predicate, and
 * everything is read, hashed and downloaded under Usage.MAP. mapAssetsFor yields those assets, and
 * missingTourAssets narrows them to ones whose local hash is null or differs from
 * AssetFileResolver's md5. The check and synchronise methods build on that stream. Global-asset
 * operations are inherited from NoOpToursqlManager, so they report no missing assets and emit
 * nothing.
 */
package io.calvaza.android.manager.tourdata.managers;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.RelativeAssetsResolver;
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
import rx.functions.Action0;
import rx.functions.Func1;

public class MapToursqlManager extends NoOpToursqlManager {

    @NotNull
    private final ReadableTourRepository tourRepository;

    /**
     * Decides which tour assets count as maps; every method of this class ignores assets it
     * rejects.
     */
    @NotNull
    private final Predicate<Asset> isAssetUsedAsMapPredicate;

    @NotNull
    private final RelativeAssetsResolver relativeAssetsResolver;

    @NotNull
    private final DbInfoProvider infoProvider;

    @NotNull
    private final DbRequestProvider requestProvider;

    @NotNull
    private final AssetMetadataRepository assetMetadataRepository;

    @NotNull
    private final AssetFileResolver assetFileResolver;

    public MapToursqlManager(
            @NotNull ReadableTourRepository tourRepository,
            @NotNull Predicate<Asset> isAssetUsedAsMapPredicate,
            @NotNull RelativeAssetsResolver relativeAssetsResolver,
            @NotNull DbInfoProvider infoProvider,
            @NotNull DbRequestProvider requestProvider,
            @NotNull AssetMetadataRepository assetMetadataRepository,
            @NotNull AssetFileResolver assetFileResolver) {

        this.tourRepository = tourRepository;
        this.isAssetUsedAsMapPredicate = isAssetUsedAsMapPredicate;
        this.relativeAssetsResolver = relativeAssetsResolver;
        this.infoProvider = infoProvider;
        this.requestProvider = requestProvider;
        this.assetMetadataRepository = assetMetadataRepository;
        this.assetFileResolver = assetFileResolver;
    }

    /**
     * Reports each stale map asset with its id and the size AssetFileResolver gives under
     * Usage.MAP. An empty list means every map asset's local hash matches the expected one.
     */
    @NotNull
    @Override
    public Single<List<MissingAsset>> checkForTourUpdates(@NotNull String tourId) {
        Observable<Asset> missingAssets = missingTourAssets(tourId);

        final long[] start = new long[1];

        missingAssets.doOnSubscribe(new Action0() {
            @Override
            public void call() {
                start[0] = System.nanoTime();
            }
        }).doOnTerminate(new Action0() {
            @Override
            public void call() {
                System.out.print("CheckForTourUpdates Map toursql Manager For :");
                System.out.println((System.nanoTime() - start[0] / Math.pow(10, 9)));
            }
        });

        return missingAssets
                .map(
                        new Func1<Asset, MissingAsset>() {
                            @Override
                            public MissingAsset call(Asset asset) {
                                AssetFile assetFile = assetFileResolver.resolve(Usage.MAP, asset);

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
     * Downloads every stale map asset concurrently through flatMap, so assets are emitted as their
     * downloads finish rather than in tour order. An IOException at any step becomes an error that
     * ends the whole stream.
     */
    @NotNull
    @Override
    public Observable<Asset> synchroniseTourAssets(@NotNull String tourId) {
        return missingTourAssets(tourId)
                .flatMap(new Func1<Asset, Observable<Asset>>() {
                    @Override
                    public Observable<Asset> call(final Asset asset) {
                        return requestProvider.getAsset(Usage.MAP, asset).flatMap(
                                new Func1<ResponseBody, Observable<Asset>>() {
                                    @Override
                                    public Observable<Asset> call(ResponseBody responseBody) {
                                        try {
                                            // The old file is removed before writing so the new
                                            // content replaces it. openOutputStream creates any
                                            // missing parent directories.
                                            File file = infoProvider.assetFile(Usage.MAP, asset);

                                            // delete if exists
                                            FileUtils.deleteQuietly(file);

                                            // copy data to file
                                            try {
                                                OutputStream outputStream = FileUtils.openOutputStream(file);
                                                try {
                                                    IOUtils.copy(
                                                            responseBody.byteStream(),
                                                            outputStream
                                                    );
                                                    // The explicit close lets a failure while closing
                                                    // surface as an IOException and become a stream
                                                    // error. closeQuietly in finally releases the stream
                                                    // when copying throws.
                                                    outputStream.close();
                                                } finally {
                                                    IOUtils.closeQuietly(outputStream);
                                                }
                                            } finally {
                                                // The body is closed as soon as writing ends, on the
                                                // failure path too, and before the md5 is recorded.
                                                responseBody.close();
                                            }

                                            // The recorded md5 is AssetFileResolver's value for
                                            // the asset, not one computed from the written file.
                                            AssetFile assetFile = assetFileResolver.resolve(Usage.MAP, asset);
                                            assetMetadataRepository.putMd5(Usage.MAP, asset.getAssetId(), assetFile.getMd5());

                                        } catch (IOException e) {
                                            return Observable.error(e);
                                        }

                                        return Observable.just(asset);
                                    }
                                }
                        );
                    }
                });
    }

    /**
     * Registers an md5 for each map file that exists on disk but has none stored yet, and emits
     * only those assets. concatMap handles assets one at a time in tour order. Existing md5
     * entries are never overwritten, so an outdated entry survives this call.
     */
    @NotNull
    @Override
    public Observable<Asset> synchroniseMetadataRepository(@NotNull String tourId) {
        return mapAssetsFor(tourId).concatMap(new Func1<Asset, Observable<Asset>>() {
            @Override
            public Observable<Asset> call(Asset asset) {

                File file = infoProvider.assetFile(Usage.MAP, asset);
                if (file.exists()) {
                    String md5 = assetMetadataRepository.getMd5(Usage.MAP, asset.getAssetId());
                    if (md5 == null) {
                        String fileMd5 = infoProvider.assetMd5(Usage.MAP, asset);
                        // If StringUtils.isNotEmpty rejects the computed hash, nothing is stored
                        // and the asset is not emitted.
                        if (StringUtils.isNotEmpty(fileMd5)) {
                            assetMetadataRepository.putMd5(Usage.MAP, asset.getAssetId(), fileMd5);
                            return Observable.just(asset);
                        }
                    }

                }
                return Observable.empty();
            }
        });
    }

    /**
     * An asset is kept when its local hash is null or differs from the expected md5; equal hashes
     * drop it.
     */
    @NotNull
    private Observable<Asset> missingTourAssets(@NotNull String tourId) {
        return mapAssetsFor(tourId)
                .filter(
                        new Func1<Asset, Boolean>() {
                            @Override
                            public Boolean call(Asset asset) {
                                String existingMd5 = infoProvider.assetMd5(Usage.MAP, asset);
                                AssetFile assetFile = assetFileResolver.resolve(Usage.MAP, asset);

                                return (existingMd5 == null || !existingMd5.equals(assetFile.getMd5()));
                            }
                        }
                );
    }

    /**
     * Expands the tour's asset lists into single assets with concatMap, keeping their order, then
     * keeps only those the map predicate accepts. Inventory assets are never included.
     */
    @NotNull
    private Observable<Asset> mapAssetsFor(@NotNull String tourId) {
        return relativeAssetsResolver
                .tourAssetsFor(tourId)
                .concatMap(FuncInjector.<Asset>split())
                .filter(
                        FuncInjector.fromPredicate(isAssetUsedAsMapPredicate)
                );
    }
}
