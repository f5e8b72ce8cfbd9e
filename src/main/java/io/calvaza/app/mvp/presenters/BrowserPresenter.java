/*
 * Shows either a web page or a tour asset in a browser view. startPresenting picks the path: a
 * non-empty url is loaded directly when the network is up. Otherwise the asset named by assetId is
 * resolved through the tour repository into a loadable address, and alongside it a screen name is
 * resolved for the analytics property. The media lookup is held in subscription so that
 * stopPresenting can cancel it. Errors on both asset streams are swallowed, which leaves the view
 * unchanged.
 */
package io.calvaza.app.mvp.presenters;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.deciders.NetworkDecider;
import io.calvaza.app.mvp.network.FileDownloader;
import io.calvaza.app.mvp.repository.FirebaseRepository;
import io.calvaza.app.mvp.repository.tour.LegacyTourRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.BrowserView;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class BrowserPresenter {

    @NotNull
    private final BrowserView view;
    @NotNull
    private final LegacyTourRepository tourRepository;
    @NotNull
    private final FirebaseRepository firebaseRepository;
    @NotNull
    private final FileDownloader fileDownloader;
    @NotNull
    private final NetworkDecider networkDecider;

    /**
     * Only one of assetId and url drives presentation. A non-empty url wins, so assetId is read
     * only on the asset path.
     */
    @Nullable
    private final String assetId;
    @Nullable
    private final String url;

    /**
     * Starts as a no-op so that stopPresenting can unsubscribe even when startPresenting took the
     * url path or never ran.
     */
    private Subscription subscription = new NoOpSubscription();

    public BrowserPresenter(@NotNull BrowserView view, @NotNull LegacyTourRepository tourRepository, @NotNull FirebaseRepository firebaseRepository, @NotNull FileDownloader fileDownloader, @NotNull NetworkDecider networkDecider, @Nullable String assetId, @Nullable String url) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.firebaseRepository = firebaseRepository;
        this.fileDownloader = fileDownloader;
        this.networkDecider = networkDecider;
        this.assetId = assetId;
        this.url = url;
    }

    public void startPresenting() {
        // A url that is null or empty falls through to loadAsset.
        if (StringUtils.isNotEmpty(url)) {
            if (networkDecider.hasNetwork()) {
                view.loadUrl(url);
            } else {
                view.showNoInternetConnection();
            }
        } else {
            loadAsset();
        }
    }

    private void loadAsset() {
        subscription = tourRepository.observeAssetMedia(AssetIdentifier.Builder.assetIdentifier().withAssetId(assetId).build())
                .flatMap(new Func1<AssetMedia, Observable<String>>() {
                    @Override
                    public Observable<String> call(AssetMedia media) {
                        final AssetUri uri = media.getAssetUri();
                        // Each media item becomes at most one address. TEXT uses its uri as it is,
                        // ZIP is downloaded first, and any other type yields nothing, so the view
                        // is never asked to load it.
                        if (uri.getType() == AssetType.TEXT) {
                            return Observable.just(uri.getUri());
                        } else if (uri.getType() == AssetType.ZIP) {
                            return fileDownloader.download(uri.getUri()).map(new Func1<File, String>() {
                                @Override
                                public String call(File folder) {
                                    return "file://" + new File(folder, "index.html").getAbsolutePath();
                                }
                            });
                        } else {
                            return Observable.empty();
                        }
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String url) {
                        view.loadUrl(url);
                    }
                }, new Action1<Throwable>() {
                    // A failure in the lookup, the download or the mapping ends the stream
                    // silently.
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

        // The screen name prefers the name from the Firebase repository and falls back to the
        // asset title when that name is empty.
        firebaseRepository.screenNameForAsset(assetId)
                .flatMap(new Func1<String, Single<String>>() {
                    @Override
                    public Single<String> call(String name) {
                        if (StringUtils.isNotEmpty(name)) {
                            return Single.just(name);
                        } else {
                            return tourRepository.assetTitle(assetId);
                        }
                    }
                })
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String name) {
                        view.sendFirebaseProperty(name);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    public void stopPresenting() {
        subscription.unsubscribe();
    }
}
