/*
 * Runs a point-of-interest search for one tour whenever the typed text or the selected tags
 * change, and combines both into one node filter. Both inputs are kept in fields, so a change to
 * one re-runs the search with the last value of the other. Only the latest search subscription is
 * kept, and stopPresenting releases it.
 */
package io.calvaza.app.mvp.presenters.search;

import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.engine.SearchEngine;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.rx.NoOpAction;
import io.calvaza.app.mvp.rx.NoOpSubscription;
import io.calvaza.app.mvp.views.search.PoiTextSearchView;

import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Subscription;
import rx.functions.Action1;

public class PoiTextSearchPresenter {
    @NotNull private final PoiTextSearchView view;
    @NotNull private final SearchEngine searchEngine;
    @NotNull private final String tourId;

    @NotNull private String textFilter = "";
    @NotNull private List<String> tagsFilter = Collections.emptyList();
    @NotNull private Subscription searchSubscription = new NoOpSubscription();

    public PoiTextSearchPresenter(@NotNull PoiTextSearchView view,
                                  @NotNull SearchEngine searchEngine,
                                  @NotNull String tourId) {
        this.view = view;
        this.searchEngine = searchEngine;
        this.tourId = tourId;
    }

    public void stopPresenting() {
        searchSubscription.unsubscribe();
    }

    public void onTextFilterChanged(@NotNull String filter) {
        textFilter = filter;
        updateResult();
    }
    private void updateResult() {
        // Cancels the prior search so results for an older filter cannot overwrite newer ones.
        searchSubscription.unsubscribe();
        // Searches only when the text has at least three characters or a tag is selected; "ab"
        // with no tags clears the results and hides the no-result notice, while "ab" with one tag
        // runs a search.
        if (textFilter.length() < 3 && !ListUtils.isNotEmpty(tagsFilter)) {
            view.hideNoResult();
            view.displayResults(Collections.<PoiListItem>emptyList());
        } else {
            searchSubscription = searchEngine.searchPois(tourId, NodeFilter.Builder.nodeFilter()
                    .withTextContent(textFilter)
                    .withAtLeastOneTagIn(tagsFilter)
                    .build())
                    .subscribe(new Action1<List<PoiListItem>>() {
                        @Override
                        public void call(List<PoiListItem> list) {
                            // The no-result notice follows the list, and the list is passed on
                            // even when empty so the previous results are replaced.
                            if (ListUtils.isEmpty(list)) {
                                view.showNoResult();
                            } else {
                                view.hideNoResult();
                            }
                            view.displayResults(list);
                        }
                    }, new NoOpAction());
        }
    }

    public void onFiltersChanged(@NotNull List<String> filters) {
        tagsFilter = filters;
        updateResult();
    }
}
