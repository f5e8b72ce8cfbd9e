/*
 * Shows the map filters as a list, a row of quick filter buttons and a count of matching points of
 * interest. onCreate builds the filter list and one button per quick filter, leaving out the visit
 * filter when no visit id is set. It then sets up the result count and reset views, registers for
 * filter change broadcasts and calls refresh once. refresh runs at start and on each filter change
 * broadcast. It posts a quick filter update, reloads the adapter from the repository's filter set
 * and counts the search results for ResultCountAction.
 */
package com.bratero.android.ui.map;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.mobile.core.data.model.analytics.AnalyticsEvent;
import app.mobile.core.data.model.filter.Filter;
import app.mobile.core.data.model.filter.FilterSet;
import app.mobile.core.data.provider.Managers;
import app.mobile.core.data.provider.Repositories;
import app.mobile.core.data.repository.filter.DefaultFilterRepository;
import app.mobile.core.data.repository.filter.FilterRepository;
import app.mobile.core.data.repository.poi.PoiSearchRepository;
import app.mobile.core.data.repository.visit.DefaultVisitRepository;
import app.mobile.core.ui.common.activity.BaseActivity;
import app.mobile.core.ui.map.FilterListAdapter;
import app.mobile.core.ui.map.QuickFilterButton;
import app.mobile.core.ui.map.QuickFilterClickListener;
import app.mobile.core.ui.map.QuickFiltersRefreshRunnable;
import app.mobile.core.ui.map.ResetClickListener;
import app.mobile.core.ui.map.ResultCountAction;
import app.mobile.core.ui.map.ResultCountClickListener;
import app.mobile.core.ui.map.ResultCountErrorAction;
import app.mobile.core.util.broadcast.Broadcasts;
import app.mobile.core.util.log.Logger;

import es.bratero.espana.R;

import java.util.List;
import java.util.Objects;

import o.a0;
import o.c0;
import o.m0.a.a2;
import o.m0.e.k_2;
import o.z;

/**
 * A {@link Activity} with all map filters
 */
public class FiltersActivity extends BaseActivity {
  
  /**
   * The simple class name is the log tag for this activity and for its broadcast receiver.
   */
  @SuppressWarnings("unused")
  public static final String TAG = FiltersActivity.class.getSimpleName();
  
  /**
   * The result list adapter
   */
  public FilterListAdapter adapter;
  
  /**
   * The quick filter bar
   */
  public LinearLayout quickFilters;
  
  /**
   * The result count
   */
  public AppCompatTextView resultCount;
  
  /**
   * Interface for managing filter
   */
  public final FilterRepository filterRepository = Repositories.filters();
  
  /**
   * A broadcast receiver to manage filter updates
   */
  public final BroadcastReceiver filterChangedReceiver = new BroadcastReceiver() {
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
      // A filter change is not applied piece by piece; every broadcast rebuilds the quick filters,
      // the filter list and the count from the repository.
      Logger.log(Logger.Level.DEBUG, TAG, "filterChangedReceiver", null);
      // Refresh
      refresh();
    }
  };
  
  /**
   * Refresh filter layout
   */
  public final void refresh() {
    // The quick filter update is only posted and so happens later, while the list below is
    // replaced at once. The count arrives whenever the search completes.
    Logger.log(Logger.Level.DEBUG, TAG, "refresh", null);
    
    // Refresh quick filters
    refreshQuickFilters();
    
    // Refresh result list
    Logger.log(Logger.Level.DEBUG, TAG, "refreshFilterList", null);
    final FilterListAdapter filterAdapter = adapter;
    Logger.log(Logger.Level.DEBUG, FilterListAdapter.TAG, "update", null);
    // The cast assumes Repositories.filters() is a DefaultFilterRepository. The adapter receives a
    // fresh list from the filter set, and notifyDataSetChanged redraws every row, because no finer
    // change information is kept.
    filterAdapter.filters = ((DefaultFilterRepository) Repositories.filters()).getFilterSet().toList();
    filterAdapter.notifyDataSetChanged();
    
    // Refresh result count
    Logger.log(Logger.Level.DEBUG, TAG, "refreshResultCount", null);
    // List::size is the function handed on, so only a number reaches ResultCountAction; for
    // example, a search matching 12 points of interest yields 12.
    final a0 counts = ((PoiSearchRepository) Repositories.search()).search().e(List::size);
    
    // Subscribe on the io scheduler
    final z ioScheduler = o.q0.a_2.c();
    final a0 subscribed;
    if (counts instanceof k_2) {
      subscribed = ((k_2) counts).k(ioScheduler);
    }
    else {
      final c0 subscribeOn = new c0(counts, ioScheduler);
      subscribed = new a0<>(subscribeOn);
    }
    
    // Observe on the main thread
    final z mainScheduler = o.k0.b.a_2.a();
    final a0 observed;
    if (subscribed instanceof k_2) {
      observed = ((k_2) subscribed).k(mainScheduler);
    }
    else {
      // A null main scheduler fails here with the message "scheduler is null".
      Objects.requireNonNull(mainScheduler, "scheduler is null");
      final a2 observeOn = new a2<>(subscribed.a, mainScheduler);
      observed = new a0<>(observeOn);
    }
    // ResultCountAction is bound to this activity, while errors go to one shared
    // ResultCountErrorAction instance that holds no reference to it.
    observed.h(new ResultCountAction(this), ResultCountErrorAction.INSTANCE);
  }
  
  /**
   * Refresh quick filters
   */
  public final void refreshQuickFilters() {
    Logger.log(Logger.Level.DEBUG, TAG, "refreshQuickFilters", null);
    
    // The filter set is read now, on the caller's thread. The posted runnable applies that
    // snapshot later on the quick filter bar's thread, so quickFilters must already be assigned
    // when this is called.
    final FilterSet filterSet = filterRepository.getFilterSet();
    quickFilters.post(new QuickFiltersRefreshRunnable(this, filterSet));
  }
  
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);
    
    setContentView(R.layout.filters);
    
    Managers.analytics().trackScreen(AnalyticsEvent.ANALYTICS_SCREEN_FILTERS);
    
    final f.a.a.a_2.a_3 insets = new f.a.a.a_2.a_3();
    insets.a(2);
    for (final Integer id : d.b.a.d.a_2.c(R.id.filters_back, R.id.filters_reset)) {
      insets.c(findViewById(id));
    }
    
    // Layout header
    findViewById(R.id.filters_back).setOnClickListener(view -> finish());
    
    // Result list
    Logger.log(Logger.Level.DEBUG, TAG, "loadFilterList", null);
    // The adapter starts empty; the refresh call at the end of onCreate fills it.
    adapter = new FilterListAdapter();
    final RecyclerView results = (RecyclerView) findViewById(R.id.filters_results);
    results.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    results.setHasFixedSize(true);
    results.setAdapter(adapter);
    
    // Quick filters bar
    Logger.log(Logger.Level.DEBUG, TAG, "loadQuickFiltersBar",
        null);
    quickFilters = (LinearLayout) findViewById(R.id.filters_quickfilters_container);
    final QuickFilterClickListener quickFilterListener = new QuickFilterClickListener(this);
    // Clearing first leaves only the buttons generated below in the bar, even if the layout
    // declares children of its own.
    quickFilters.removeAllViews();
    // For example, if Filter.quickFilters() includes VISIT but the visit id is empty, that button
    // is skipped and the bar has one button fewer.
    for (final Filter filter : Filter.quickFilters()) {
      // Skip visit filter if no visit was set
      if ((filter == Filter.VISIT && TextUtils
          .isEmpty(((DefaultVisitRepository) Repositories.visits()).getVisitId()))) {
        continue;
      }
      
      final QuickFilterButton button = new QuickFilterButton(this);
      button.setIconResource(filter.icon());
      button.setTitle(filter.title());
      // The Filter is stored as the button's tag. This is the only per-button data, because one
      // QuickFilterClickListener instance serves every button.
      button.setTag(filter);
      button.setOnClickListener(quickFilterListener);
      quickFilters.addView(button);
    }
    // This runs after all buttons exist; refresh below calls it again.
    refreshQuickFilters();
    
    // Result count
    Logger.log(Logger.Level.DEBUG, TAG, "loadResultCount", null);
    resultCount = (AppCompatTextView) findViewById(R.id.filters_results_count);
    resultCount.setOnClickListener(new ResultCountClickListener(this));
    
    // Reset button
    findViewById(R.id.filters_reset).setOnClickListener(new ResetClickListener(this));
    
    // Filter change receiver
    Broadcasts.register(DefaultFilterRepository.BR_FILTER_CHANGED,
        filterChangedReceiver);
    
    // refresh reads adapter and quickFilters, so it must come after both are assigned above, and
    // after the receiver registration so no change is missed between them.
    refresh();
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.log(Logger.Level.DEBUG, TAG, "onDestroy", null);
    
    // This is the counterpart of the Broadcasts.register call made in onCreate for the same
    // receiver.
    Broadcasts.manager.d(
        filterChangedReceiver);
  }
}
