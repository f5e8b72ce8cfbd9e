/*
 * Builds a numeric reference typed digit by digit on a keypad, shows it in the view after each
 * change, and on validation asks the search engine for the matching point of interest within one
 * tour. The typed characters live in one mutable buffer that every input handler edits, and each
 * handler first hides any error shown. Only one lookup subscription is kept: each validation
 * replaces it, and stopPresenting releases it.
 */
package io.calvaza.app.mvp.presenters.search;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.engine.SearchEngine;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.search.PoiKeyboardSearchView;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.functions.Action1;

public class PoiKeyboardSearchPresenter {
    @NotNull private final PoiKeyboardSearchView view;
    @NotNull private final SearchEngine searchEngine;
    @NotNull private final String tourId;
    /**
     * Limits the buffer's character count, not the number of calls, so digits 0 to 9 each use one
     * place.
     */
    private final int maxFigureCount;

    @NotNull private Subscription subscription = new NoOpSubscription();
    @NotNull private StringBuilder entry = new StringBuilder();

    public PoiKeyboardSearchPresenter(@NotNull PoiKeyboardSearchView view,
                                      @NotNull SearchEngine searchEngine,
                                      @NotNull String tourId,
                                      int maxFigureCount) {
        this.view = view;
        this.searchEngine = searchEngine;
        this.tourId = tourId;
        this.maxFigureCount = maxFigureCount;
    }

    public void startPresenting() {
        refreshEntryView();
    }

    public void onFigureTyped(int figure) {
        view.hideError();

        // Input past the limit is dropped without a refresh; with a limit of 4 and "1234" entered,
        // typing 5 leaves "1234".
        if (entry.length() < maxFigureCount) {
            entry.append(figure);
            refreshEntryView();
        }
    }

    public void onBackDelete() {
        view.hideError();

        if (entry.length() > 0) {
            entry.deleteCharAt(entry.length() - 1);
            refreshEntryView();
        }
    }

    public void onBackDeleteLongClick() {
        view.hideError();

        entry.delete(0, entry.length());
        refreshEntryView();
    }

    public void onReferenceValidated() {
        view.hideError();

        // Cancels any earlier lookup so a slow older result cannot open a point of interest for a
        // stale entry.
        subscription.unsubscribe();
        final String s = entry.toString();
        // An empty entry starts no search, and after the cancel above no lookup is left running.
        if (StringUtils.isNotEmpty(s)) {
            subscription = searchEngine.searchPoiIdIdentifiedBy(tourId, s)
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            view.openPoi(s);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable e) {
                            view.displayError();
                        }
                    });
        }
    }

    public void stopPresenting() {
        subscription.unsubscribe();
    }

    @SuppressWarnings("WeakerAccess")
    private void refreshEntryView() {
        view.displayEntry(entry.toString());
    }
}
