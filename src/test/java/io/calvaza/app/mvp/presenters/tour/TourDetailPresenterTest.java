/*
 * Plain JUnit tests of TourDetailPresenter's branches, with no Android runtime. The view is a
 * dynamic proxy that records every call as a string, and each test compares that list with the
 * expected sequence. The presenter helper wires fakes: every required-assets request reports one
 * 30-sized asset, every tour repository call fails, saving is off, fetching does nothing, and the
 * SKU lookup returns the given sku.
 */
package io.calvaza.app.mvp.presenters.tour;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.calvaza.app.mvp.bean.billing.Sku;
import io.calvaza.app.mvp.bean.data.AssetData;
import io.calvaza.app.mvp.deciders.SavingTourDecider;
import io.calvaza.app.mvp.fetchers.Fetcher;
import io.calvaza.app.mvp.managers.TourAssetManager;
import io.calvaza.app.mvp.repository.SavedTourRepository;
import io.calvaza.app.mvp.repository.data.TourRepository;
import io.calvaza.app.mvp.views.TourDetailView;
import rx.Observable;
import rx.Single;

import static org.junit.Assert.assertEquals;

/** The purchase check, asset check and download branches of the tour detail screen. */
public class TourDetailPresenterTest {

    private final List<String> shown = new ArrayList<>();
    /**
     * Records each call as its name plus Arrays.toString of its arguments; for example,
     * displayDownloadButton(30) becomes "displayDownloadButton[30]". The handler returns null, so
     * this only works for view methods that return void or an object, since a primitive return
     * would fail on null.
     */
    private final TourDetailView view = (TourDetailView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{TourDetailView.class}, (proxy, method, args) -> {
                shown.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                return null;
            });

    private TourDetailPresenter presenter(Sku sku, Observable<AssetData> download) {
        TourAssetManager assets = new TourAssetManager() {
            public Observable<AssetData> requiredAssets(String tourId) {
                return Observable.just(AssetData.Builder.assetData().withSize(30).build());
            }

            public Observable<AssetData> downloadRequiredAssets(String tourId) {
                return download;
            }
        };
        // Every method of the repository returns a failing Single.
        TourRepository tours = (TourRepository) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{TourRepository.class}, (proxy, method, args) -> Single.error(new Exception("no tour")));
        SavingTourDecider noSaving = tourId -> false;
        Fetcher<String> noFetch = tourId -> { };
        return new TourDetailPresenter(view, tours, assets, noSaving, (SavedTourRepository) null, noFetch,
                nodeId -> Single.just(sku), "tour-park-fr");
    }

    @Test
    public void aTourNotOwnedShowsThePurchaseButtonAndNoDownload() {
        Sku sku = Sku.Builder.sku().withIdentifier("park").withIsOwned(false).withPrice("2 €").build();
        presenter(sku, Observable.empty()).startPresenting();
        assertEquals(Arrays.asList("displayPreparingState", "displayPurchaseButton[" + sku + "]"), shown);
    }

    @Test
    public void aFailedDownloadIsReportedAndOffersTheDownloadAgain() {
        // Passing a null sku means the SKU lookup emits null, and downloading fails with an error.
        TourDetailPresenter presenter = presenter(null, Observable.<AssetData>error(new Exception("server down")));
        presenter.startPresenting();
        // Cleared so that only the calls caused by the click are compared.
        shown.clear();
        presenter.onDownloadButtonClick();
        // The download first shows progress 0 of the asset size 30. After the error, the download
        // button is offered again with the same size.
        assertEquals(Arrays.asList("displayDownloadingState[0, 30]", "displayDownloadErrorState",
                "displayDownloadButton[30]"), shown);
    }
}
