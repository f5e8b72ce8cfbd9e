/*
 * Loads the POI whose id the intent carries, builds its share data on an IO thread, downloading
 * the first image when there is one, and then shares it on the main thread. Any error along the
 * chain closes the screen instead. The subscription field holds the running chain so that
 * onDestroy can stop it.
 */
package io.calvaza.app.activities.share;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.app.injectors.network.FileDownloaderInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.DetailedPoi;
import io.calvaza.app.mvp.bean.share.ShareData;
import io.calvaza.app.mvp.network.FileDownloader;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.utils.AndroidDataSerializer;

import java.io.File;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Shares the POI of the intent: its title as subject, its description as text and its first image
 * as attachment.
 */
public class SharePoiActivity extends ShareActivity {

    /**
     * Copies the image where other apps may read it.
     */
    @NonNull
    private final FileDownloader fileDownloader = FileDownloaderInjector.sharingPurposeFileDownloader();
    /**
     * Starts as a no-op subscription, so onDestroy can call unsubscribe without a null check even
     * before onCreate has assigned the real one.
     */
    @NonNull
    private Subscription subscription = new NoOpSubscription();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository result is turned into an Observable so that concatMap can chain the
        // optional image download after it.
        subscription = TourRepositoryInjector.poiRepository().details(AndroidDataSerializer.poiIdFrom(getIntent()))
                .toObservable()
                // The image download must not run on the main thread the repository delivers on.
                .observeOn(Schedulers.io())
                .concatMap(new Func1<DetailedPoi, Observable<ShareData>>() {
                    @Override
                    public Observable<ShareData> call(DetailedPoi poi) {
                        final ShareData.Builder builder = ShareData.Builder.shareData()
                                .withSubject(poi.getTitle())
                                .withText(poi.getDescription());
                        AssetUri image = firstImage(poi);
                        // A POI without image is shared as text only.
                        if (image == null) {
                            return Observable.just(builder.build());
                        }
                        // The builder already holds the subject and text, so the downloaded file
                        // is simply added to it; a failed download reaches the error action and
                        // finishes the screen.
                        return fileDownloader.download(image.getUri()).map(new Func1<File, ShareData>() {
                            @Override
                            public ShareData call(File file) {
                                return builder.withFile(file).build();
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ShareData>() {
                    @Override
                    public void call(ShareData shareData) {
                        // share opens the chooser when any sharing app supports the data and then
                        // finishes this screen.
                        share(shareData);
                    }
                }, new Action1<Throwable>() {
                    // Nothing can be shared, so the screen closes.
                    @Override
                    public void call(Throwable throwable) {
                        finish();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a pending load or download from calling share or finish on a
        // destroyed screen.
        subscription.unsubscribe();
    }

    @Nullable
    private static AssetUri firstImage(@NonNull DetailedPoi poi) {
        // Media are scanned in their list order and the first one of type IMAGE is returned, so
        // the other types are passed over; a POI with no image gives null.
        for (AssetUri uri : poi.getMediaUris()) {
            if (uri.getType() == AssetType.IMAGE) {
                return uri;
            }
        }
        return null;
    }
}
