/*
 * Shows the points of interest of a tour or bookmark unit on a map, together with a snapping pager
 * of the same items, a spinner for choosing between maps, and a button that opens the list screen.
 * onCreate binds the views and records the pager's starting translation as its hidden position. It
 * then builds a PoiMapPresenter from intent extras and starts it, and onResume asks it to present
 * the map again. displayMap loads one DetailedMap into mapItems, the pager and the map view, and
 * once the map view has run its init callback, marker and map clicks are routed to the presenter.
 * Pager focus, marker clicks and spinner choices all go to the presenter, while the PoiMapView
 * callbacks (focusOn, showList, hideList, clearFocus) move the pager and the map. Screen begin and
 * end statistics are sent under "poi:map2d", keyed by the ids in mapItems.
 */
package io.calvaza.app.activities;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.map.MapViewProvider;
import io.calvaza.android.map.MapWrapperView;
import io.calvaza.android.map.listeners.NoOpMapWrapperListener;
import io.calvaza.android.map.models.MapObjects;
import io.calvaza.android.map.models.Marker;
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
import io.calvaza.app.converters.data.PoiMapItemToPoiIdArrayConverter;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.MapManagerInjector;
import io.calvaza.app.injectors.MapSelectedPoiInjector;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.injectors.system.DeviceInspectorInjector;
import io.calvaza.app.injectors.views.HeaderManagerInjector;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.data.UnitDescriptor;
import io.calvaza.app.mvp.bean.map.DetailedMap;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.bean.map.TileMap;
import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.inspectors.DeviceInspector;
import io.calvaza.app.mvp.presenters.poi.PoiMapPresenter;
import io.calvaza.app.mvp.views.PoiMapView;
import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.drawer.HeaderManager;
import io.calvaza.app.views.listeners.OnItemFocusedListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.map.MapSelectorSpinner;
import io.calvaza.app.views.poi.recyclerview.snapping.AbsSnappingPoiRecyclerView;
import io.calvaza.app.views.textview.IndentationLevel;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@LockingOrientationLifecycleCallback.LockingOrientation
public class PoiMapActivity extends BaseActivity implements View.OnClickListener, PoiMapView,
		OnItemFocusedListener<BasicPoi>, OnItemSelectedListener<BasicPoi> {
	
	private TextView headerTitleView;
	private MapSelectorSpinner poiMapSelector;
	private MapWrapperView poiMap;
	private AbsSnappingPoiRecyclerView poiRecyclerView;
	private PoiMapPresenter presenter;
	
	@NonNull
	private final RulesEngine rulesEngine = RulesEngineInjector.rulesEngine();
	@NonNull
	private final DeviceInspector deviceInspector = DeviceInspectorInjector.deviceInspector();
	@NonNull
	private final Converter<PoiMapItem, Marker> poiMapItemToMarkerConverter = ConverterInjector.poiMapItemToMarkerConverter();
	@NotNull
	private final Converter<TileMap, MapViewProvider> tileMapToMapViewProviderConverter = ConverterInjector.tileMapToMapViewProviderConverter();
    private final Converter<String, SearchType> tourIdToSearchTypeConverter = ConverterInjector.tourIdToSearchTypeConverter();
    private final Converter<List<PoiMapItem>, String[]> poiMapItemToPoiIdArrayConverter = new PoiMapItemToPoiIdArrayConverter();

	private final List<PoiMapItem> mapItems = new ArrayList<>();
	
	private float hiddenPagerXTranslation;
	private float hiddenPagerYTranslation;

    @NonNull
    @Override
    public HeaderManager headerManager() {
        // Same selection as the list screen, but with the map header managers. Unit types other
        // than bookmark and tour fall back to the base class header.
        UnitDescriptor unitDescriptor = AndroidDataSerializer.unitDescriptorFrom(getIntent());
        switch (unitDescriptor.getType()) {
            case UNIT_BOOKMARK:
                return HeaderManagerInjector.bookmarkMapHeaderManager();
            case UNIT_TOUR:
                return HeaderManagerInjector.poiMapHeaderManager(
                        RulesEngineInjector.jsTourConfiguration().hasNotification(AndroidDataSerializer.tourIdFrom(getIntent())),
                        tourIdToSearchTypeConverter.convert(AndroidDataSerializer.tourIdFrom(getIntent()))
                );
        }

        return super.headerManager();
    }

    @Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_poi_map);

		// The bottom bar holding the navigation button is removed in landscape, or when the intent
		// asks to hide the explore button.
		if (deviceInspector.getOrientation() == DeviceOrientation.LANDSCAPE
				|| AndroidDataSerializer.hideExploreButton(getIntent())) {
			findViewById(R.id.map_bottom_bar).setVisibility(View.GONE);
		}
		
		headerTitleView = (TextView) findViewById(R.id.header_title);
		poiMap = (MapWrapperView) findViewById(R.id.poi_map_view);
		poiMapSelector = (MapSelectorSpinner) findViewById(R.id.poi_map_selector);
		poiMapSelector.setOnItemSelectedListener(new OnMapSelectedListener());
		poiRecyclerView = (AbsSnappingPoiRecyclerView) findViewById(R.id.poi_map_pager);
		// The pager gets a converter from the injector to pick each item's map icon usage.
		poiRecyclerView.setUsageConverter(ConverterInjector.pidToMapIconUsageConverter());
		poiRecyclerView.setOnItemFocusedListener(this);
		poiRecyclerView.setOnItemSelectedListener(this);
		// Read before any animation runs, these starting translations are the pager's hidden
		// position. hideList animates back to them and showList animates to 0.
		hiddenPagerXTranslation = poiRecyclerView.getTranslationX();
		hiddenPagerYTranslation = poiRecyclerView.getTranslationY();
		
		findViewById(R.id.map_navigation_button).setOnClickListener(this);
		
		// Unlike the list presenter, this one also gets a poi id from the intent and the shared
		// map-selected-poi repository.
		presenter = new PoiMapPresenter(this,
				TourRepositoryInjector.tourRepository(),
				MapManagerInjector.mapManager(),
				AndroidDataSerializer.unitDescriptorFrom(getIntent()),
				AndroidDataSerializer.nodeFilterFrom(getIntent()),
				AndroidDataSerializer.poiIdFrom(getIntent()),
				MapSelectedPoiInjector.mapSelectedPoiRepository());
		presenter.startPresenting();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, not only after creation, so the map is presented again when the
		// user returns to this screen.
		presenter.presentMap();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.stopPresenting();
	}

	@Override
	public void displayHeader(String headerTitle, String headerSubtitle) {
		SpannableStringBuilder headerText = new SpannableStringBuilder();
		// Built the same way as the list header, but with the maps template text styles.
		TextStyle headerTitleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle(
				"template.mobile2.maps.header.title.text.style");
		TextStyle headerSubtitleStyle = CalvazaUi.calvazaUiRetriever().getTextStyle(
				"template.mobile2.maps.header.subject.text.style");
		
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
	public void displaySelector(@NotNull List<DetailedMap> maps) {		
		// The selector is made visible only when it is given maps to attach.
		poiMapSelector.setVisibility(View.VISIBLE);
		poiMapSelector.attachMaps(maps);
	}

	@Override
	public void displayMap(@NotNull DetailedMap map) {
		poiMapSelector.setMapSelected(map);
		
		// mapItems is replaced, not appended to. The pager receives each item's BasicPoi through
		// the inline converter, and the map receives one Marker per item plus the map's KML URIs.
		mapItems.clear();
		mapItems.addAll(map.getItems());
		poiRecyclerView.setItems(ListUtils.convertList(mapItems, new Converter<PoiMapItem, BasicPoi>() {
            @Override
            public BasicPoi convert(PoiMapItem source) {
                return source.getPoi();
            }
        }));
		
		poiMap.initWith(MapObjects.Builder.mapObjects()
				.withMarkers(ListUtils.convertList(mapItems, poiMapItemToMarkerConverter))
				.withKmlUris(map.getKmlUris())
				.build(),
				tileMapToMapViewProviderConverter.convert(map.getTileMap()),
				new Runnable() {
					// Passed to initWith, this callback zooms to fit, installs the click listener
					// and only then notifies the presenter that the map is ready.
					@Override
					public void run() {
						poiMap.zoomToFit();
						poiMap.setListener(new SelectPoiOnMarkerClicked());
						
						presenter.onMapReady();
					}
				});
		
		// Sent here as well as in onStart, since onStart finds mapItems empty until a map has been
		// displayed.
		sendsScreenBeginEvent();
	}

	@Override
	public void focusOn(@NonNull String poiId) {
		// The pager page, the marker focus and the camera all move to the same poi id.
		poiRecyclerView.setCurrentItem(poiId);
		poiMap.setFocusOn(poiId);
		poiMap.moveTo(poiId);
	}

	@Override
	public void showList() {
		// Both axes animate together over 250 ms to translation 0, bringing the pager into view.
		AnimatorSet pagerTranslationAnimator = new AnimatorSet().setDuration(250);
		pagerTranslationAnimator.playTogether(
				ObjectAnimator.ofFloat(poiRecyclerView, "translationX", 0),
				ObjectAnimator.ofFloat(poiRecyclerView, "translationY", 0));
		pagerTranslationAnimator.start();
	}

	@Override
	public void hideList() {
		AnimatorSet pagerTranslationAnimator = new AnimatorSet().setDuration(250);
		// Returns the pager to the translation recorded in onCreate.
		pagerTranslationAnimator.playTogether(
				ObjectAnimator.ofFloat(poiRecyclerView, "translationX", hiddenPagerXTranslation),
				ObjectAnimator.ofFloat(poiRecyclerView, "translationY", hiddenPagerYTranslation));
		pagerTranslationAnimator.start();
	}

	@Override
	public void clearFocus() {
		poiMap.clearMarkerFocus();
	}

	@Override
	public void onItemSelected(@NonNull final View view, @NonNull final BasicPoi item, int adapterPosition) {
		// Bookmark-related intents send the map bookmark event and return, otherwise the map stop
		// event is sent.
		if(AndroidDataSerializer.isBookmarkRelated(getIntent())) {
			rulesEngine.send(StopEventFactory.selectMapBookmarkEvent(item.getId()));
			return;
		}
		   
		rulesEngine.send(StopEventFactory.selectMapStopEvent(item.getId()));
	}

	@Override
	public void onItemFocused(@NonNull View v, @NonNull BasicPoi item, int adapterPosition) {
		// A pager item gaining focus is reported through selectPoiOnList, while marker clicks use
		// selectPoiOnMap, so the presenter receives the source of each selection.
		presenter.selectPoiOnList(item.getId());
	}

    @Override
    public void onStart() {
        super.onStart();
        sendsScreenBeginEvent();
    }

    @Override
	public void onStop() {
		super.onStop();
        // Skipped when no map has filled mapItems. Otherwise it carries the same ids as the begin
        // event.
        if (ListUtils.isNotEmpty(mapItems)) {
            CalvazaStatistics.statisticsClient().send(Event.Builder.event().withScreenEvent("end")
                .withScreenId("poi:map2d")
                .withEventAttributes(poiMapItemToPoiIdArrayConverter.convert(mapItems)).build());
        }
	}

    private void sendsScreenBeginEvent() {
        if (ListUtils.isNotEmpty(mapItems)) {
            CalvazaStatistics.statisticsClient().send(Event.Builder.event().withScreenEvent("begin")
                .withScreenId("poi:map2d")
                .withEventAttributes(poiMapItemToPoiIdArrayConverter.convert(mapItems)).build());
        }
    }
	
	@Override
	public void onClick(View v) {
		// Only the navigation button registers this listener. It opens the list screen with a copy
		// of the tour data, the explore button hidden and, for bookmarks, the bookmark-list
		// action, using the same slide animations the list screen uses to open the map.
		Intent launchListIntent = new Intent(this, PoiListActivity.class);
		AndroidDataSerializer.serializeTourData(launchListIntent, getIntent());
		AndroidDataSerializer.serializeHideExploreButton(launchListIntent, true);

        if(AndroidDataSerializer.isBookmarkRelated(getIntent())) {
        	launchListIntent.setAction("io.calvaza.android.rulesengine.intent.action.LAUNCH_BOOKMARK_LIST");
        }
        
		startActivity(launchListIntent.putExtra("io.calvaza.app.EXTRA_OUT_ANIMATION", R.anim.sliding_bottom_out),
				ActivityOptions.makeCustomAnimation(this, R.anim.sliding_bottom_in, R.anim.no_op).toBundle());
	}
	
	/**
	 * Turns the spinner position into a DetailedMap through getMapAt and hands it to the
	 * presenter. An empty selection is ignored.
	 */
	class OnMapSelectedListener implements AdapterView.OnItemSelectedListener {

		private OnMapSelectedListener() {}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			presenter.selectMap(poiMapSelector.getMapAt(position));
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			return;
		}
	}
	
	/**
	 * Installed only from the map init callback. Marker clicks select that poi through the
	 * presenter.
	 */
	class SelectPoiOnMarkerClicked extends NoOpMapWrapperListener {

		private SelectPoiOnMarkerClicked() {}

		@Override
		public void onMarkerClicked(MapWrapperView mapView, Marker marker) {
			presenter.selectPoiOnMap(marker.getId());
		}

	    @Override
	    public void onMapClicked(MapWrapperView mapView) {
	    	// A map click with a marker focused clears the selection, and a click with none
	    	// focused toggles the map controls instead.
	    	if (poiMap.hasMarkerFocused()) {
		    	presenter.clearSelection();
	    	} else {
	    		poiMap.toggleControlsVisibility();
	    	}
	    }
	}
}
