/*
 * A panel that lists points of interest from the search repository. The repository's around-me
 * flag decides whether it shows nearby results or results matching the active filters. The
 * constructor sets up the list and the around-me button and loads once. refresh cancels the
 * previous load, resets the adapter and starts a new load whose result reaches
 * PoiListLoadedAction. Four broadcast receivers call refresh while the view is attached: filter
 * and around-me changes always do, while bookmark and visit updates do so only when the matching
 * filter is in the current set. close slides the panel down and then hides it.
 */
package com.bratero.android.ui.map;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratero.android.ui.common.CompoundButton;

import app.mobile.core.data.model.filter.Filter;
import app.mobile.core.data.model.filter.FilterSet;
import app.mobile.core.data.provider.Repositories;
import app.mobile.core.data.repository.bookmark.BookmarkRepository;
import app.mobile.core.data.repository.filter.DefaultFilterRepository;
import app.mobile.core.data.repository.filter.FilterRepository;
import app.mobile.core.data.repository.poi.PoiSearchRepository;
import app.mobile.core.data.repository.visit.DefaultVisitRepository;
import app.mobile.core.ui.common.adapter.PoiListAdapter;
import app.mobile.core.ui.map.AroundMeClickListener;
import app.mobile.core.ui.map.AroundMePoiFunction;
import app.mobile.core.ui.map.DelayedShowRunnable;
import app.mobile.core.ui.map.FilteredPoiFunction;
import app.mobile.core.ui.map.PoiListClickListener;
import app.mobile.core.ui.map.PoiListErrorAction;
import app.mobile.core.ui.map.PoiListLoadedAction;
import app.mobile.core.util.broadcast.Broadcasts;
import app.mobile.core.util.log.Logger;
import app.mobile.core.util.rx.EmptySubscription;

import es.bratero.espana.R;

import java.util.Objects;

import o.a0;
import o.c0;
import o.j0;
import o.m0.a.a2;
import o.m0.e.k_2;
import o.z;

/**
 * A layout with the list of point of interests
 */
public class PoiListLayout extends LinearLayout {
  
  /**
   * The simple class name is the log tag for the layout and for each of its receivers.
   */
  public static final String TAG = PoiListLayout.class.getSimpleName();
  
  /**
   * The filter repository
   */
  public final FilterRepository filterRepository = Repositories.filters();
  
  /**
   * The result list adapter
   */
  public final PoiListAdapter adapter;
  
  /**
   * The current result list subscription
   */
  public j0 subscription = new EmptySubscription();
  
  /**
   * A broadcast receiver to manage filter updates
   */
  public final BroadcastReceiver filterChangedReceiver = new BroadcastReceiver() {
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
      Logger.log(Logger.Level.DEBUG, TAG, "filterChangedReceiver", null);
      // Any filter change reloads the list, because both the around-me and the filtered queries
      // depend on the repository state.
      refresh();
    }
  };
  
  /**
   * A broadcast receiver to manage around me button updates
   */
  public final BroadcastReceiver aroundMeChangedReceiver = new BroadcastReceiver() {
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
      Logger.log(Logger.Level.DEBUG, TAG, "aroundMeChangedReceiver", null);
      refresh();
    }
  };
  
  /**
   * A broadcast receiver to manage bookmarks updates
   */
  public final BroadcastReceiver bookmarksUpdatedReceiver = new BroadcastReceiver() {
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
      Logger.log(Logger.Level.DEBUG, TAG, "bookmarksUpdatedReceiver", null);
      // Refresh if the bookmarks filter is active
      if (filterRepository.getFilterSet()
          .contains(Filter.BOOKMARKS)) {
        // A bookmark change can only alter the results when the BOOKMARKS filter is active;
        // otherwise the broadcast is ignored and no reload is started.
        refresh();
      }
    }
  };
  
  /**
   * A broadcast receiver to manage visits updates
   */
  public final BroadcastReceiver visitUpdatedReceiver = new BroadcastReceiver() {
    
    @Override
    public void onReceive(final Context context, final Intent intent) {
      // Refresh if the visit filter is active
      if (filterRepository.getFilterSet()
          .contains(Filter.VISIT)) {
        // As with bookmarks, a visit update triggers a reload only while VISIT is in the current
        // filter set.
        refresh();
      }
    }
  };
  
  public PoiListLayout(final Context context, final AttributeSet attrs) {
    // A default style attribute of 0 means only the XML attributes and theme defaults style this
    // layout.
    super(context, attrs, 0);
    Logger.log(Logger.Level.DEBUG, TAG, "PoiListLayout", null);
    
    // Passing this as the root attaches the inflated children directly to this layout, which is
    // why findViewById below finds them.
    inflate(context, R.layout.poi_list_layout, this);
    
    adapter = new PoiListAdapter(new PoiListClickListener(this));
    
    // Layout
    final RecyclerView list = findViewById(R.id.poi_list_layout_results);
    list.setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
    list.setHasFixedSize(true);
    list.setAdapter(adapter);
    
    final CompoundButton aroundMe = findViewById(R.id.poi_list_around_me_button);
    aroundMe.setOnClickListener(new AroundMeClickListener(this));
    // The cast assumes the filter repository is a DefaultFilterRepository. The button's initial
    // selected state mirrors the repository's around-me flag.
    aroundMe.setSelected(((DefaultFilterRepository) filterRepository).isAroundMe());
    
    // The first load starts in the constructor, before the view is attached and so before any
    // receiver is registered.
    refresh();
  }
  
  /**
   * Close the list
   */
  public void close() {
    Logger.log(Logger.Level.DEBUG, TAG, "close", null);
    // This animates translationY from its current value to the full height; a panel 600 px tall
    // ends 600 px below its laid-out position after 250 ms.
    final Animator anim =
        ObjectAnimator.ofFloat(this, "translationY", getHeight());
    anim.setDuration(250);
    anim.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(final Animator animation) {
        super.onAnimationEnd(animation);
        // INVISIBLE keeps the panel's layout space. translationY stays at the height it was
        // animated to.
        setVisibility(INVISIBLE);
      }
    });
    anim.start();
  }
  
  /**
   * Reload the data and refresh the list
   */
  public void refresh() {
    Logger.log(Logger.Level.DEBUG, TAG, "refresh", null);
    
    // Both values are read once here. filterSet is passed to the error action, so error handling
    // sees the filters as they were when this request started.
    final boolean aroundMe = filterRepository.isAroundMe();
    final FilterSet filterSet = filterRepository.getFilterSet();
    
    adapter.update(true, null);
    
    // Cancelling the previous load keeps an older, slower request from delivering after a newer
    // one. The field starts as an EmptySubscription, so the first call also has something to
    // cancel.
    subscription.unsubscribe();
    // Switch between request for local POIs or filters
    final a0 pois = ((PoiSearchRepository) Repositories.search()).search()
        .a(aroundMe ? AroundMePoiFunction.INSTANCE : FilteredPoiFunction.INSTANCE);
    
    // Subscribe on the io scheduler
    final z ioScheduler = o.q0.a_2.c();
    final a0 subscribed;
    if (pois instanceof k_2) {
      subscribed = ((k_2) pois).k(ioScheduler);
    }
    else {
      final c0 subscribeOn = new c0(pois, ioScheduler);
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
    // The new subscription is kept so that the next refresh can cancel it.
    subscription = observed.h(new PoiListLoadedAction(this), new PoiListErrorAction(this,
        filterSet));
  }
  
  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    Logger.log(Logger.Level.DEBUG, TAG, "onAttachedToWindow", null);
    
    // Receivers
    Broadcasts.register(DefaultFilterRepository.BR_FILTER_CHANGED,
        filterChangedReceiver);
    Broadcasts.register(DefaultFilterRepository.BR_AROUND_ME_CHANGED,
        aroundMeChangedReceiver);
    Broadcasts.register(BookmarkRepository.BR_BOOKMARKS_UPDATED,
        bookmarksUpdatedReceiver);
    Broadcasts.register(DefaultVisitRepository.BR_VISIT_UPDATED,
        visitUpdatedReceiver);
    
    // Hidden until the first draw
    setVisibility(INVISIBLE);
    getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
      @Override
      public boolean onPreDraw() {
        Logger.log(Logger.Level.DEBUG, TAG, "onPreDraw", null);
        // Removing the listener first makes it fire once per attach; each new attach adds a fresh
        // listener.
        getViewTreeObserver().removeOnPreDrawListener(this);
        postDelayed(new DelayedShowRunnable(PoiListLayout.this), 50);
        // Returning true lets the current draw proceed unchanged.
        return true;
      }
    });
  }
  
  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    Logger.log(Logger.Level.DEBUG, TAG, "onDetachedFromWindow", null);
    
    // Receivers
    final b.r.a.a_2 manager = Broadcasts.manager;
    // These four calls are the counterparts of the four register calls in onAttachedToWindow, made
    // with the same receivers.
    manager.d(filterChangedReceiver);
    manager.d(aroundMeChangedReceiver);
    manager.d(bookmarksUpdatedReceiver);
    manager.d(visitUpdatedReceiver);
  }
}
