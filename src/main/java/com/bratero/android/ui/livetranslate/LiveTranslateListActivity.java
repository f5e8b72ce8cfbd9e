/*
 * Shows the points of interest that offer live translation for the current language. The static
 * start method builds the launching intent, and it carries the optional show time filter as its
 * enum ordinal. onCreate inflates the layout and wires the header and the list. It then queries
 * the local POI repository for matching pids and turns each pid into its POI. The resulting list
 * goes to LiveTranslatePoiListAction, and any failure goes to LiveTranslatePoiListErrorAction.
 */
package com.bratero.android.ui.livetranslate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bratero.android.ui.common.StatefulRecyclerView;

import app.mobile.core.data.database.PidCursorMapper;
import app.mobile.core.data.model.analytics.AnalyticsEvent;
import app.mobile.core.data.model.show.ShowTimeFilter;
import app.mobile.core.data.provider.Features;
import app.mobile.core.data.provider.IterableFunction;
import app.mobile.core.data.provider.Managers;
import app.mobile.core.data.provider.Repositories;
import app.mobile.core.data.repository.poi.LocalPoiRepository;
import app.mobile.core.data.repository.poi.PoiIdsFunction;
import app.mobile.core.data.stream.transform.PoiListTransformer;
import app.mobile.core.ui.common.activity.BaseActivity;
import app.mobile.core.ui.common.activity.ShowFilterActivity;
import app.mobile.core.ui.common.adapter.LiveTranslatePoiListAdapter;
import app.mobile.core.ui.livetranslate.LiveTranslateActionClickListener;
import app.mobile.core.ui.livetranslate.LiveTranslatePoiClickListener;
import app.mobile.core.ui.livetranslate.LiveTranslatePoiListAction;
import app.mobile.core.ui.livetranslate.LiveTranslatePoiListErrorAction;
import app.mobile.core.util.log.Logger;

import es.bratero.espana.R;

import java.util.Objects;

import o.a0;
import o.c0;
import o.m0.a.a2;
import o.z;

/**
 * A {@link Activity} with the list of Live Translation Points of Interest
 */
public class LiveTranslateListActivity extends BaseActivity {
  
  /**
   * The simple class name is the tag for this activity's own log calls; the query log below uses
   * the repository's tag instead.
   */
  @SuppressWarnings("unused")
  public static final String TAG = LiveTranslateListActivity.class.getSimpleName();
  
  /**
   * The result list view
   */
  public StatefulRecyclerView list;
  
  /**
   * The result list adapter
   */
  public LiveTranslatePoiListAdapter adapter;
  
  /**
   * Start this {@link Activity}
   * @param context the parent {@link Context}
   * @param filter the optional show time filter
   */
  public static void start(final Context context, final ShowTimeFilter filter) {
    Logger.log(Logger.Level.DEBUG, TAG, "start", null);
    
    final Intent intent = new Intent(context, LiveTranslateListActivity.class);
    // With no filter no extra is put, so the key is simply absent. The filter travels as its
    // ordinal, so the value keeps its meaning only while the order of the ShowTimeFilter constants
    // stays the same.
    if (filter != null) {
      intent.putExtra(ShowFilterActivity.EXTRA_START_FILTER, filter.ordinal());
    }
    context.startActivity(intent);
  }
  
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);
    
    setContentView(R.layout.live_translate_list);
    
    // onCreate runs again whenever the activity is recreated, so the screen is tracked once per
    // creation, not once per visit.
    Managers.analytics().trackScreen(AnalyticsEvent.ANALYTICS_SCREEN_LIVE_TRANSLATE_LIST);
    
    final f.a.a.a_2.a_3 insets = new f.a.a.a_2.a_3();
    insets.b(2);
    insets.c(findViewById(R.id.live_translate_list_root));
    
    // Layout header
    findViewById(R.id.live_translate_list_back).setOnClickListener(view -> finish());
    final ImageView action = (ImageView) findViewById(R.id.live_translate_list_action);
    action.setOnClickListener(new LiveTranslateActionClickListener(this));
    // GONE hides the map action and also removes it from the header layout when the live translate
    // map feature is off.
    action.setVisibility(Features.isLiveTranslateMapEnabled() ? View.VISIBLE : View.GONE);
    
    // Result list
    adapter = new LiveTranslatePoiListAdapter(new LiveTranslatePoiClickListener(this));
    list = (StatefulRecyclerView) findViewById(R.id.live_translate_list);
    list.setEmptyView(findViewById(R.id.live_translate_list_empty));
    list.setLoadingView(findViewById(R.id.live_translate_list_loading));
    list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    // A fixed size tells RecyclerView that adapter changes never change the list's own bounds, so
    // it can skip relayout of the list itself.
    list.setHasFixedSize(true);
    list.setAdapter(adapter);
    
    // Load result list
    final LocalPoiRepository poiRepository = (LocalPoiRepository) Repositories.poi();
    Logger.log(Logger.Level.DEBUG, LocalPoiRepository.TAG, "getLiveTranslatePoiList", null);
    // The current language is bound to the single ? parameter. A row passes when its language
    // matches or is NULL, its aspects text contains LIVE_TRANSLATE, and its joined LIVE_TRANSLATE
    // row has a show_id that is neither NULL nor ''. So a POI with a NULL language appears for
    // every language, and one whose show_id is '' never appears. Each pid is then looked up with
    // getPoi.
    final a0 poiList = poiRepository.query("SELECT  poi.pid AS pid  FROM VIEW_TOUR_POI poi INNER JOIN LIVE_TRANSLATE lt ON poi.pid = lt.pid  WHERE (poi.language = ? OR poi.language IS NULL)  AND poi.aspects LIKE '%LIVE_TRANSLATE%'  AND lt.show_id IS NOT NULL AND lt.show_id != '' ",
        new String[]{poiRepository.languageProvider.getLanguage()}, new PidCursorMapper())
        .k(PoiIdsFunction.INSTANCE)
        .j(pid -> poiRepository.getPoi((String) pid))
        .D()
        .E();
    
    final PoiListTransformer transformer = new PoiListTransformer();
    final a0 results = poiList.j().k(IterableFunction.INSTANCE).F(transformer).k(o.m0.e.p.INSTANCE).D().E();
    
    // Subscribe on the io scheduler
    final z ioScheduler = o.q0.a_2.c();
    final a0 subscribed;
    if (results instanceof o.m0.e.k_2) {
      subscribed = ((o.m0.e.k_2) results).k(ioScheduler);
    }
    else {
      final c0 subscribeOn = new c0(results, ioScheduler);
      subscribed = new a0<>(subscribeOn);
    }
    
    // Observe on the main thread
    final z mainScheduler = o.k0.b.a_2.a();
    final a0 observed;
    if (subscribed instanceof o.m0.e.k_2) {
      observed = ((o.m0.e.k_2) subscribed).k(mainScheduler);
    }
    else {
      // A null main scheduler fails here with the message "scheduler is null" before the wrapper
      // is built.
      Objects.requireNonNull(mainScheduler, "scheduler is null");
      final a2 observeOn = new a2<>(subscribed.a, mainScheduler);
      observed = new a0<>(observeOn);
    }
    // Results and errors go to actions that are both bound to this activity. The value returned by
    // h is not kept here, unlike in PoiListLayout, which stores it so it can unsubscribe.
    observed.h(new LiveTranslatePoiListAction(this), new LiveTranslatePoiListErrorAction(this));
  }
}
