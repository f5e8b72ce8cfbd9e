/*
 * Streams the asset data a tour requires, with a second stream that also downloads those assets.
 */
package io.calvaza.app.mvp.managers;

import io.calvaza.app.mvp.bean.data.AssetData;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public interface TourAssetManager {

  Observable<AssetData> requiredAssets(@NotNull String tourId);

  Observable<AssetData> downloadRequiredAssets(@NotNull String tourId);
}
