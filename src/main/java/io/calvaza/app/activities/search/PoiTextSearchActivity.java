/*
 * Text search screen for points of interest. Every edit of the input field and every change of the
 * tag filters is passed to a PoiTextSearchPresenter, which calls back displayResults and the
 * no-result toggles. Filter tags come from an IntentSearchFilterRepository built over the
 * launching Intent. The typed text is also written back into that Intent so onCreate can re-apply
 * it. Picking a result sends a text search-result event to the rules engine.
 */
package io.calvaza.app.activities.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.engine.factory.events.SearchEventFactory;
import io.calvaza.android.rulesengine.engine.model.SearchType;
import io.calvaza.android.ui.models.search.SimpleFilterEntry;
import io.calvaza.app.R;
import io.calvaza.app.activities.BaseActivity;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.engine.SearchEngineInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.presenters.search.PoiTextSearchPresenter;
import io.calvaza.app.mvp.views.search.PoiTextSearchView;
import io.calvaza.app.repository.view.search.IntentSearchFilterRepository;
import io.calvaza.app.repository.view.search.SearchFilterRepository;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.listeners.NoOpTextWatcher;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.poi.recyclerview.AbsPoiRecyclerView;
import io.calvaza.app.views.search.recyclerview.SearchFilterRecyclerView;

import java.util.List;

import org.jetbrains.annotations.NotNull;

@LockingOrientationLifecycleCallback.LockingOrientation
public class PoiTextSearchActivity extends BaseActivity implements PoiTextSearchView {

    /**
     * Extra key under which the latest typed text is kept in this activity's own Intent.
     */
    private static final String EXTRA_TEXT_FILTER = "io.calvaza.app.extra.TEXT_FILTER";

    private EditText editText;

    private View noResultView;

    private PoiTextSearchPresenter presenter;

    private AbsPoiRecyclerView resultRecyclerView;

    private final OnItemSelectedListener<BasicPoi> onSearchItemSelected = new OnItemSelectedListener<BasicPoi>(){

        @Override
        public void onItemSelected(@NonNull View view, @NonNull BasicPoi poi, int position) {
            RulesEngineInjector.rulesEngine().send(SearchEventFactory.selectSearchResultEvent(poi.getId(), SearchType.TEXT));
        }
    };

    private final OnItemSelectedListener<SimpleFilterEntry> onFilterItemSelectedListener = new OnItemSelectedListener<SimpleFilterEntry>(){

        @Override
        public void onItemSelected(@NonNull View view, @NonNull SimpleFilterEntry filterEntry, int position) {
            hideSoftKeyboard(view);
            // The full set of selected tags is resent on each selection, read from the repository
            // this activity shares with the filter list.
            presenter.onFiltersChanged(searchFilterRepository.getSelectedTags());
        }
    };

    /**
     * Starts as NO_OP so the field is never null before onCreate replaces it with the
     * Intent-backed repository.
     */
    @NonNull
    private SearchFilterRepository searchFilterRepository = SearchFilterRepository.NO_OP;

    @Override
    @NonNull
    public HeaderManager headerManager() {
        return HeaderManagerInjector.poiTextSearchHeaderManager();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_text_search);

        editText = (EditText) findViewById(R.id.search_text_input);
        editText.setOnEditorActionListener(new OnSearchActionListener());
        editText.addTextChangedListener(new OnTextChangeListener());

        noResultView = findViewById(R.id.search_no_result);

        // Assigned before being handed to the filter list, which would otherwise get the NO_OP
        // repository; the filter listener reads this same field when a filter is picked.
        searchFilterRepository = new IntentSearchFilterRepository(getIntent());
        SearchFilterRecyclerView filterRecyclerView = (SearchFilterRecyclerView) findViewById(R.id.search_filters_recycler_view);
        filterRecyclerView.setSearchFilterRepository(searchFilterRepository);
        filterRecyclerView.setOnItemSelectedListener(onFilterItemSelectedListener);


        resultRecyclerView = (AbsPoiRecyclerView) findViewById(R.id.search_result);
        resultRecyclerView.setUsageConverter(ConverterInjector.pidToSearchIconUsageConverter());
        resultRecyclerView.setOnItemSelectedListener(onSearchItemSelected);

        presenter = new PoiTextSearchPresenter(this, SearchEngineInjector.searchEngine(), AndroidDataSerializer.tourIdFrom(getIntent()));

        // Re-applies text that OnTextChangeListener left in the Intent; a missing or empty value
        // is skipped, so no text filtering runs on a fresh launch.
        String filterText = getIntent().getStringExtra(EXTRA_TEXT_FILTER);
        if (StringUtils.isNotEmpty(filterText)) {
			presenter.onTextFilterChanged(filterText);
		}
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.stopPresenting();
    }

    @Override
    public void displayResults(@NotNull List<PoiListItem> results) {
        resultRecyclerView.setLegacyItems(results);
    }

    @Override
    public void showNoResult() {
        // VISIBLE and GONE are used, so the no-result view takes no space while results are shown.
        noResultView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideNoResult() {
        noResultView.setVisibility(View.GONE);
    }

    private void hideSoftKeyboard(View view) {
        final InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 sets no HIDE_IMPLICIT_ONLY restriction, so the keyboard is hidden even when the
        // user opened it explicitly.
        inputManager.hideSoftInputFromWindow(view.getWindowToken(),0);
    }

    class OnSearchActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // The search key only dismisses the keyboard, since results already follow each
            // keystroke. Returning true consumes it, while other actions return false and get
            // default handling.
            if(actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideSoftKeyboard(view);
                return true;
            }
            return false;
        }
    }

    class OnTextChangeListener extends NoOpTextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The whole current text is read, not just the changed span in s; typing "ca" then "t"
            // sends the presenter "cat".
            String filter = editText.getText().toString();
            // Stored in the Intent so onCreate applies it again if this activity is created anew
            // with the same Intent.
            getIntent().putExtra(EXTRA_TEXT_FILTER, filter);
            presenter.onTextFilterChanged(filter);
        }
    }
}
