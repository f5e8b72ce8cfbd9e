/*
 * Drives a tour's detail screen: it shows the tour's description, media and player, offers saving
 * when allowed, and moves the action area through purchase, download and start states.
 * startPresenting starts a data fetch, subscribes to the tour details, then checks the purchase. A
 * tour with no SKU or an owned SKU goes on to an asset check, which shows either a download button
 * with the summed missing size or a start button. Download progress is measured against the size
 * from the last check, held in a shared field. Each stage keeps its own subscription, which is
 * replaced when that stage runs again, and stopPresenting releases all of them.
 */
package io.calvaza.app.mvp.presenters.tour;

import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.DetailedTour;
import io.calvaza.app.mvp.bean.PlayerData;
import io.calvaza.app.mvp.bean.billing.Sku;
import io.calvaza.app.mvp.bean.data.AssetData;
import io.calvaza.app.mvp.deciders.SavingTourDecider;
import io.calvaza.app.mvp.fetchers.Fetcher;
import io.calvaza.app.mvp.managers.TourAssetManager;
import io.calvaza.app.mvp.repository.InAppNodeRepository;
import io.calvaza.app.mvp.repository.SavedTourRepository;
import io.calvaza.app.mvp.repository.data.TourRepository;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.util.CollectionUtils;
import io.calvaza.app.mvp.views.TourDetailView;

import org.jetbrains.annotations.NotNull;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;

public class TourDetailPresenter {
    @NotNull private final TourDetailView view;
    @NotNull private final TourRepository tourRepository;
    @NotNull private final TourAssetManager tourAssetManager;
    @NotNull private final SavingTourDecider savingTourDecider;
    @NotNull private final SavedTourRepository savedTourRepository;
    @NotNull private final Fetcher<String> tourDataFetcher;
    @NotNull private final InAppNodeRepository inAppNodeRepository;
    @NotNull private final String tourId;

    /**
     * Set only when a check finds a positive total, and used as the denominator of download
     * progress.
     */
    private long missingAssetsSize;
    @NotNull private Subscription subscription = new NoOpSubscription();
    @NotNull private Subscription assetCheckSubscription = new NoOpSubscription();
    @NotNull private Subscription assetSubscription = new NoOpSubscription();
    @NotNull private Subscription purchaseSubscription = new NoOpSubscription();

    public TourDetailPresenter(@NotNull TourDetailView view,
                               @NotNull TourRepository tourRepository,
                               @NotNull TourAssetManager tourAssetManager,
                               @NotNull SavingTourDecider savingTourDecider,
                               @NotNull SavedTourRepository savedTourRepository,
                               @NotNull Fetcher<String> tourDataFetcher,
                               @NotNull InAppNodeRepository inAppNodeRepository,
                               @NotNull String tourId) {
        this.view = view;
        this.tourRepository = tourRepository;
        this.tourAssetManager = tourAssetManager;
        this.savingTourDecider = savingTourDecider;
        this.savedTourRepository = savedTourRepository;
        this.tourDataFetcher = tourDataFetcher;
        this.inAppNodeRepository = inAppNodeRepository;
        this.tourId = tourId;
    }

    public void startPresenting() {
        // The fetcher's result is not observed here; the details arrive through the repository
        // stream subscribed next.
        tourDataFetcher.fetch(tourId);

        subscription = tourRepository.details(tourId)
                .subscribe(new Action1<DetailedTour>() {
                    @Override
                    public void call(DetailedTour tour) {
                        displayTourDetail(tour);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });

        // The save toggle appears only when the decider allows saving, and it starts with the
        // current saved state.
        if (savingTourDecider.canSaveTour(tourId)) {
            view.displaySaveTour(savedTourRepository.isSaved(tourId));
        }

        checkPurchase();
    }

    private void checkPurchase() {
        // The preparing state fills the action area until the SKU lookup shows a purchase,
        // download or start button.
        view.displayPreparingState();

        purchaseSubscription.unsubscribe();
        purchaseSubscription = inAppNodeRepository
                .skuForNode(tourId)
                .subscribe(new Action1<Sku>() {
                    @Override
                    public void call(Sku sku) {
                        // A null SKU is handled like an owned one, and both go to the asset check;
                        // otherwise the purchase button is shown for that SKU.
                        if (sku == null || sku.isOwned()) {
                            checkAssets();
                        } else {
                            view.displayPurchaseButton(sku);
                        }
                    }
                });
    }

    public void onItemPurchased() {
        // Running the purchase check again after a purchase lets a now-owned SKU continue to the
        // asset check.
        checkPurchase();
    }

    private void checkAssets() {
        assetCheckSubscription.unsubscribe();
        assetCheckSubscription = tourAssetManager.requiredAssets(tourId)
                .subscribe(new Observer<AssetData>() {
                    // Each check subscribes a new Observer, so this sum starts at zero and never
                    // includes sizes from an earlier check.
                    private long missingSize;

                    @Override
                    public void onCompleted() {
                        // The decision waits for completion so the sum covers every emitted asset;
                        // items of 300 and 200 give a download button for 500, and no items give
                        // the start button.
                        if (missingSize > 0l) {
                            missingAssetsSize = missingSize;
                            view.displayDownloadButton(missingSize);
                        } else {
                            view.displayStartButton();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(AssetData assetData) {
                        missingSize += assetData.getSize();
                    }
                });
    }

    public void onDownloadButtonClick() {
        // Progress starts at zero out of the size found by the last check.
        view.displayDownloadingState(0l, missingAssetsSize);

        assetSubscription.unsubscribe();
        assetSubscription = tourAssetManager.downloadRequiredAssets(tourId)
                .subscribe(new Observer<AssetData>() {
                    // Running total: after items of 300 and then 200 against 500, the view shows
                    // 300 of 500 and then 500 of 500.
                    private long downloadedSize;

                    @Override
                    public void onCompleted() {
                        view.displayStartButton();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // After a failed download the asset check runs again, so the buttons
                        // reflect what is still missing.
                        view.displayDownloadErrorState();
                        checkAssets();
                    }

                    @Override
                    public void onNext(AssetData assetData) {
                        downloadedSize += assetData.getSize();
                        view.displayDownloadingState(downloadedSize, missingAssetsSize);
                    }
                });
    }

    public void onSavingTourStateChanged(boolean saving) {
        // Only the saved-tour repository is updated here; the view is not refreshed.
        if (saving) {
            savedTourRepository.save(tourId);
        } else {
            savedTourRepository.delete(tourId);
        }
    }

    public void stopPresenting() {
        subscription.unsubscribe();
        purchaseSubscription.unsubscribe();
        assetCheckSubscription.unsubscribe();
        assetSubscription.unsubscribe();
    }

    @SuppressWarnings("WeakerAccess")
    private void displayTourDetail(DetailedTour tour) {
        view.displayHeader(tour.getTitle(), tour.getSubject());
        view.displayDescription(tour.getDescription());

        view.displayMedias(tour.getMediaUris());

        // The main action button and the player are optional, and each appears only when the tour
        // supplies it.
        if (tour.getMainAction() != null) {
            view.displayMainActionButton(tour.getMainAction());
        }

        if (tour.getAudio() != null) {
            // The first media item, if there is one, becomes the player's image; a null item
            // leaves the image uri null.
            final AssetUri assetUri = CollectionUtils.firstItemOrNull(tour.getMediaUris());
            view.displayPlayer(PlayerData.Builder.playerData()
                    .withTrackId(tour.getAudio().getAssetId())
                    .withTitle(tour.getTitle())
                    .withSubtitle(tour.getSubject())
                    .withImageUri(assetUri == null ? null : assetUri.getUri())
                    .withAudioUri(tour.getAudio().getUri())
                    .build());
        }
    }
}
