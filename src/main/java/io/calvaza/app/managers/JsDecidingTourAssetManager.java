/*
 * Decorator around another TourAssetManager. It forwards asset checks and downloads only when the
 * JS tour configuration says the tour needs assets before it starts. Otherwise both calls return
 * an empty stream without touching the wrapped manager.
 */
package io.calvaza.app.managers;

import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.app.mvp.bean.data.AssetData;
import io.calvaza.app.mvp.managers.TourAssetManager;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class JsDecidingTourAssetManager implements TourAssetManager
{
    @NonNull
    private final JsTourConfiguration jsTourConfiguration;

    @NonNull
    private final TourAssetManager tourAssetManager;

    public JsDecidingTourAssetManager(@NonNull JsTourConfiguration jsTourConfiguration, @NonNull TourAssetManager tourAssetManager)
    {
        this.jsTourConfiguration = jsTourConfiguration;
        this.tourAssetManager = tourAssetManager;
    }

    @Override
    public Observable<AssetData> requiredAssets(@NotNull String tourId)
    {
        // The configuration is asked when the method is called, not when the stream is subscribed,
        // so the decision is fixed for the returned Observable.
        boolean assetsRequiredForStartOfTour = jsTourConfiguration.needsAssetsBeforeStart(tourId);
        if (assetsRequiredForStartOfTour)
        {
            return tourAssetManager.requiredAssets(tourId);
        }

        // An empty stream completes at once, so subscribers see no required assets rather than an
        // error.
        return Observable.empty();
    }

    @Override
    public Observable<AssetData> downloadRequiredAssets(@NotNull String tourId)
    {
        boolean assetsRequiredForStartOfTour = jsTourConfiguration.needsAssetsBeforeStart(tourId);
        if (assetsRequiredForStartOfTour)
        {
            return tourAssetManager.downloadRequiredAssets(tourId);
        }

        return Observable.empty();
    }
}
