/*
 * Shows the points of interest of the tour or bookmark unit named in the launching intent as a
 * scrolling list, leaving the loading to a PoiListPresenter. onCreate binds the views, builds the
 * presenter from intent extras and starts it, and onDestroy stops it. The PoiListView callbacks
 * fill the list and header. A copy of the last displayed items in poiItems feeds the statistics
 * events: a "begin" event from onStart and after each displayItems, and an "end" event from
 * onStop. Item taps become rules-engine selection events, and the explore button opens
 * PoiMapActivity with the same tour data.
 */
package io.calvaza.app.activities;

import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.rulesengine.RulesEngine;
import io.calvaza.android.rulesengine.engine.factory.events.StopEventFactory;
import io.calvaza.android.statistics.CalvazaStatistics;
import io.calvaza.android.statistics.model.Event;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.ui.models.TextStyle;
import io.calvaza.android.utils.HtmlUtils;
import io.calvaza.app.R;
import io.calvaza.app.activities.callbacks.LockingOrientationLifecycleCallback;
import io.calvaza.app.constants.SearchType;
import io.calvaza.app.converters.data.BasicPoiToPoiIdArrayConverter;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.MapManagerInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.data.UnitDescriptor;
import io.calvaza.app.mvp.presenters.poi.PoiListPresenter;
import io.calvaza.app.mvp.views.PoiListView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.poi.recyclerview.AbsPoiRecyclerView;
import io.calvaza.app.views.textview.IndentationLevel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@LockingOrientationLifecycleCallback.LockingOrientation
public class PoiListActivity extends BaseActivity implements View.OnClickListener, PoiListView,
		OnItemSelectedListener<BasicPoi> {
	
	private TextView headerTitleView;
	private View progressView;
	private View exploreView;
	private AbsPoiRecyclerView poiRecyclerView;
	
	private PoiListPresenter presenter;
	
    private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
	private final List<BasicPoi> poiItems = new ArrayList<>();
	private final Converter<List<BasicPoi>, String[]> basicPoiToPoiIdArrayConverter = new BasicPoiToPoiIdArrayConverter();
    private final Converter<String, SearchType> tourIdToSearchTypeConverter = ConverterInjector.tourIdToSearchTypeConverter();

    @NonNull
    @Override
    public HeaderManager headerManager() {
        // The header depends on the unit type in the intent. Bookmark and tour units get their own
        // list header managers, and any other type falls out of the switch to the base class
        // header. For tours, the notification flag and the search type both come from the tour id
        // in the intent.
        UnitDescriptor unitDescriptor = AndroidDataSerializer.unitDescriptorFrom(getIntent());
        switch (unitDescriptor.getType()) {
            case UNIT_BOOKMARK:
                return HeaderManagerInjector.bookmarkListHeaderManager();
            case UNIT_TOUR:
                return HeaderManagerInjector.poiListHeaderManager(
                        RulesEngineInjector.jsTourConfiguration().hasNotification(AndroidDataSerializer.tourIdFrom(getIntent())),
                        tourIdToSearchTypeConverter.convert(AndroidDataSerializer.tourIdFrom(getIntent()))
                );
        }

        return super.headerManager();
    }

    @Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_poi_list);
		// These fields stay null until the lookups run, so binding happens before the presenter is
		// created and started.
		headerTitleView = (TextView) findViewById(R.id.header_title);
		progressView = findViewById(R.id.poi_list_progress);
		exploreView = findViewById(R.id.list_navigation_button);
		exploreView.setOnClickListener(this);
		poiRecyclerView = (AbsPoiRecyclerView) findViewById(R.id.poi_list_recyclerview);
		poiRecyclerView.setOnItemSelectedListener(this);
		
		// The presenter gets the hide-explore flag, node filter and unit descriptor from the same
		// intent that drives the header.
		presenter = new PoiListPresenter(this,
				TourRepositoryInjector.tourRepository(),
				TourRepositoryInjector.poiRepository(),
				MapManagerInjector.mapManager(),
				AndroidDataSerializer.hideExploreButton(getIntent()),
				AndroidDataSerializer.nodeFilterFrom(getIntent()),
				AndroidDataSerializer.unitDescriptorFrom(getIntent()));
		presenter.startPresenting();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stopping the presenter here ends the presentation that onCreate started.
		presenter.stopPresenting();
	}

	@Override
	public void displayItems(@NotNull List<BasicPoi> items) {
		// The progress indicator is hidden once any result arrives, even an empty one.
		progressView.setVisibility(View.GONE);
		// poiItems is replaced, not appended to, so the statistics events always describe the list
		// currently shown.
		poiItems.clear();
		poiItems.addAll(items);
		poiRecyclerView.setItems(items);

		// The begin event is also sent here because onStart can run before any items arrive, and
		// at that point poiItems is empty and nothing is sent.
		sendsScreenBeginEvent();
	}

	@Override
	public void displayHeader(String headerTitle, String headerSubtitle) {
		// Both lines are converted from HTML and trimmed, then styled with the template text
		// styles and appended with title and subtitle indentation, so they land in a single header
		// TextView.
		SpannableStringBuilder headerText = new SpannableStringBuilder();
		TextStyle headerTitleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle(
				"template.mobile2.pois.list.screen.header.title.text.style");
		TextStyle headerSubtitleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle(
				"template.mobile2.pois.list.screen.header.subject.text.style");
		
		io.calvaza.app.utils.HtmlUtils.appendTo(
				headerText,
				HtmlUtils.htmlToTrimmedSpanned(headerTitle),
				headerTitleStyle, IndentationLevel.TITLE);
		
		io.calvaza.app.utils.HtmlUtils.appendTo(
				headerText,
				HtmlUtils.htmlToTrimmedSpanned(headerSubtitle),
				headerSubtitleStyle, IndentationLevel.SUBTITLE);
		
		headerTitleView.setText(headerText);
	}

	@Override
	public void displayExploreButton() {
		// Animates the bottom bar to translationY 0, its untranslated position, over 250 ms.
		ObjectAnimator.ofFloat(findViewById(R.id.list_bottom_bar), "translationY", 0)
	    	.setDuration(250)
	    	.start();
	}

    private void sendsScreenBeginEvent() {
		// An empty list sends no event. Otherwise the event carries the ids converted from
		// poiItems under the screen id "poi:list".
		if(ListUtils.isNotEmpty(poiItems)) {
			CalvazaStatistics.statisticsClient().send(Event.Builder.event().withScreenEvent("begin")
                    .withScreenId("poi:list")
                    .withEventAttributes(basicPoiToPoiIdArrayConverter.convert(poiItems)).build());
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		sendsScreenBeginEvent();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Mirrors sendsScreenBeginEvent with an "end" event, so begin and end carry the same id
		// set.
		if(ListUtils.isNotEmpty(poiItems)) {
			CalvazaStatistics.statisticsClient().send(Event.Builder.event().withScreenEvent("end")
                    .withScreenId("poi:list")
                    .withEventAttributes(basicPoiToPoiIdArrayConverter.convert(poiItems)).build());
		}
	}

	@Override
	public void onItemSelected(@NonNull final View view, @NonNull final BasicPoi item, int adapterPosition) {
		// Bookmark-related intents send a bookmark selection event and return early, so a tap
		// never sends both kinds of event.
		if(AndroidDataSerializer.isBookmarkRelated(getIntent())) {
			rulesEngine.send(StopEventFactory.selectListBookmarkEvent(item.getId()));
			return;
		}
		   
		rulesEngine.send(StopEventFactory.selectListStopEvent(item.getId()));
	}
	
	@Override
	public void onClick(View v) {
		// Only the explore view is registered with this listener, so any other view is ignored.
		if(v == exploreView) {
			Intent launchMapIntent = new Intent(this, PoiMapActivity.class);
			// The map screen receives a copy of this screen's tour data with its explore button
			// hidden. Bookmark launches also carry the bookmark-list action.
			AndroidDataSerializer.serializeTourData(launchMapIntent, getIntent());
			AndroidDataSerializer.serializeHideExploreButton(launchMapIntent, true);

            if(AndroidDataSerializer.isBookmarkRelated(getIntent())) {
            	launchMapIntent.setAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST");
            }
            
			// The map slides in from the bottom while this screen stays put (no_op). The slide-out
			// resource travels as an extra for the map screen's exit.
			startActivity(launchMapIntent.putExtra("io.calvaza.app.EXTRA_OUT_ANIMATION", R.anim.sliding_bottom_out),
					ActivityOptions.makeCustomAnimation(this, R.anim.sliding_bottom_in, R.anim.no_op).toBundle());
		}
	}
}
