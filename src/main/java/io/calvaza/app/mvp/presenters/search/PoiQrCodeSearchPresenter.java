/*
 * Resolves a scanned QR code to a point of interest within one tour. When the search engine finds
 * an id the view opens it; otherwise the raw scanned text goes back to the view as a link event.
 * Only the latest detection's lookup is kept, and stopPresenting releases it.
 */
package io.calvaza.app.mvp.presenters.search;

import io.calvaza.app.mvp.engine.SearchEngine;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.search.PoiQrCodeSearchView;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.functions.Action1;

public class PoiQrCodeSearchPresenter {
    @NotNull private final PoiQrCodeSearchView view;
    @NotNull private final SearchEngine searchEngine;
    @NotNull private final String tourId;

    @NotNull private Subscription subscription = new NoOpSubscription();

    public PoiQrCodeSearchPresenter(@NotNull PoiQrCodeSearchView view,
                                    @NotNull SearchEngine searchEngine,
                                    @NotNull String tourId) {
        this.view = view;
        this.searchEngine = searchEngine;
        this.tourId = tourId;
    }

    public void onQrCodeDetected(final String candidate) {
        // Each new detection cancels the previous lookup, so repeated scans deliver at most the
        // newest result.
        subscription.unsubscribe();
        subscription = searchEngine.searchPoiIdIdentifiedBy(tourId, candidate)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        view.openPoi(s);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A failed lookup hands the scanned text on as a link event; the parameter
                        // is final so this callback can use it.
                        view.sendLinkEvent(candidate);
                    }
                });
    }

    public void stopPresenting() {
        subscription.unsubscribe();
    }
}
