/*
 * Shows tours for the tag in the launching intent as a grid. A TourListPresenter is started in
 * onCreate and stopped in onDestroy. It delivers tours through displayItems, which keeps the
 * BasicTour list and shows them converted to tiles. A grid position is mapped back to a tour
 * through that kept list when a tile is selected. Begin and end statistics events carry the listed
 * tour ids.
 */
package io.calvaza.app.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory;
import io.calvaza.android.statistics.CalvazaStatistics;
import io.calvaza.android.statistics.model.Event;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.converters.data.TourListItemToTourIdArrayConverter;
import io.calvaza.app.converters.ui.TourListItemToGridItemConverter;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.models.tiles.CalvazaTile;
import io.calvaza.app.mvp.bean.BasicTour;
import io.calvaza.app.mvp.presenters.tour.TourListPresenter;
import io.calvaza.app.mvp.views.TourListView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.home.CalvazaGridView;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

@LockingOrientationLifecycleCallback.LockingOrientation
public class TourListActivity extends BaseActivity implements TourListView, OnItemSelectedListener<CalvazaTile>{

  private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
  /**
   * Holds the tours in the order they were given to the grid, so a grid position indexes this
   * list.
   */
  private final List<BasicTour> tourItems = new ArrayList<>();
  private CalvazaGridView gridView;
  private TourListPresenter presenter;
  private Converter<BasicTour, CalvazaTile> tourListItemToGridItemConverter = new TourListItemToGridItemConverter();
  private Converter<List<BasicTour>, String[]> tourListItemToTourIdArrayConverter = new TourListItemToTourIdArrayConverter();

  @Override
  @NonNull
  public HeaderManager headerManager() {
    return HeaderManagerInjector.tourListHeaderManager();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_tour_list);
    gridView = (CalvazaGridView) findViewById(R.id.tour_list_grid);
    gridView.setOnItemSelectedListener(this);
    presenter = new TourListPresenter(this,
                                      TourRepositoryInjector.tourRepository(),
                                      AndroidDataSerializer.tagFrom(getIntent()));
    presenter.startPresenting();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    presenter.stopPresenting();
  }

  @Override
  public void displayItems(List<BasicTour> items) {
    // Each delivery replaces the previous list entirely.
    tourItems.clear();
    tourItems.addAll(items);
    gridView.setItems(ListUtils.convertList(items, tourListItemToGridItemConverter));
    // Begin is sent here too because tours may arrive after onResume has already run with an empty
    // list. If tours are already shown, each new delivery sends another begin.
    sendsScreenBeginEvent();
  }

  @Override
  public void onResume() {
    super.onResume();
    sendsScreenBeginEvent();
  }

  private void sendsScreenBeginEvent() {
    // Nothing is sent while no tours are listed.
    if (ListUtils.isNotEmpty(tourItems)) {
      CalvazaStatistics.statisticsClient().send(Event.Builder.event()
              .withScreenEvent("begin")
              .withScreenId("tour:list")
              .withEventAttributes(tourListItemToTourIdArrayConverter.convert(tourItems))
              .build());
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // An end event is sent only when tours are listed, mirroring the begin condition.
    if (ListUtils.isNotEmpty(tourItems)) {
      CalvazaStatistics.statisticsClient().send(Event.Builder.event()
              .withScreenEvent("end")
              .withScreenId("tour:list")
              .withEventAttributes()
              .withEventAttributes(tourListItemToTourIdArrayConverter.convert(tourItems))
              .build());
    }
  }

  @Override
  public void onItemSelected(@NonNull View view, @NonNull CalvazaTile item, int position) {
    // Assumes the grid holds one tile per tour in the same order, so position selects the matching
    // tour id.
    rulesEngine.send(TourEventFactory.selectTourEvent(tourItems.get(position).getId()));
  }
}
