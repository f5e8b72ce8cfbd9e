/*
 * Answers display and navigation questions about stops and tours by calling named functions in the
 * JavaScript rules through a JsEngine. Each method builds a call expression of the form NAME("id")
 * and evaluates it synchronously as a boolean or a string. Those functions must already be defined
 * in the engine's context, for instance by an earlier evaluated rules script. The only state the
 * bridge holds is the engine.
 */
package io.calvaza.android.rulesengine.engine.jscore;

import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.rulesengine.JsEngine;

public class JsCoreContextBridge implements JsContextBridge {

	@NonNull
	private final JsEngine jsEngine;

	public JsCoreContextBridge(@NonNull JsEngine jsEngine) {
		this.jsEngine = jsEngine;
	}

	@Override
	public boolean isAlive() {
		// With JsCoreEngine, a script error or a stall longer than three seconds surfaces as a
		// RuntimeException rather than as false.
		return jsEngine.evaluateBoolean("isAlive()");
	}

	@Override
	public boolean isListPoiVisible(String pid) {
		// The pid is placed verbatim between double quotes, so pid 42 yields the script text
		// POI_LIST_VISIBLE("42").
		return jsEngine.evaluateBoolean("POI_LIST_VISIBLE(\"" + pid + "\")");
	}

	@Override
	public String getListPoiIconUsage(String pid) {
		// With JsCoreEngine, only a JS null becomes Java null; any other result is returned as its
		// string form.
		return jsEngine.evaluateString("POI_LIST_ICON_USAGE(\"" + pid + "\")");
	}

	@Override
	public boolean isRelativePoiVisible(String pid) {
		return jsEngine.evaluateBoolean("RELATIVE_POI_VISIBLE(\"" + pid + "\")");
	}

	@Override
	public String getRelativePoiIconUsage(String pid) {
		return jsEngine.evaluateString("RELATIVE_POI_ICON_USAGE(\"" + pid + "\")");
	}

	@Override
	public boolean isMapPoiVisible(String pid) {
		return jsEngine.evaluateBoolean("POI_MAP_VISIBLE(\"" + pid + "\")");
	}

	@Override
	public String getMapPoiIconUsage(String pid) {
		return jsEngine.evaluateString("POI_MAP_ICON_USAGE(\"" + pid + "\")");
	}

	@Override
	public String getMapPoiMarkerUsage(String pid) {
		// The marker and selected-marker usages are separate JS functions, so the rules can return
		// different values for the two states.
		return jsEngine.evaluateString("POI_MAP_MARKER_USAGE(\"" + pid + "\")");
	}

	@Override
	public String getMapPoiSelectedMarkerUsage(String pid) {
		return jsEngine.evaluateString("POI_MAP_SELECTED_MARKER_USAGE(\"" + pid + "\")");
	}

	@Override
	public boolean hasPreviousPoi(String pid) {
		// hasPreviousPoi maps to POI_PREVIOUS_POI_VISIBLE, and hasNextPoi maps to
		// POI_NEXT_POI_VISIBLE.
		return jsEngine.evaluateBoolean("POI_PREVIOUS_POI_VISIBLE(\"" + pid + "\")");
	}

	@Override
	public boolean hasNextPoi(String pid) {
		return jsEngine.evaluateBoolean("POI_NEXT_POI_VISIBLE(\"" + pid + "\")");
	}

	@Override
	public boolean isSearchPoiVisible(String pid) {
		return jsEngine.evaluateBoolean("SEARCH_POI_VISIBLE(\"" + pid + "\")");
	}

	@Override
	public String getSearchPoiIconUsage(String pid) {
		return jsEngine.evaluateString("SEARCH_POI_ICON_USAGE(\"" + pid + "\")");
	}

	@Override
	public String getTourMainAction(String tourId) {
		// The tourId is quoted the same way as the pid in the other methods.
		return jsEngine.evaluateString("TOUR_MAIN_ACTION_TYPE(\"" + tourId + "\")");
	}

	@Override
	public String getPoiMainAction(String pid) {
		return jsEngine.evaluateString("POI_MAIN_ACTION_TYPE(\"" + pid + "\")");
	}

	@Override
	public boolean isPoiShareable(String pid) {
		return jsEngine.evaluateBoolean("IS_POI_SHAREABLE(\"" + pid + "\")");
	}

	@Override
	public boolean canBookmarkPoi(String pid) {
		// canBookmarkPoi maps to the JS function IS_POI_BOOKMARKABLE.
		return jsEngine.evaluateBoolean("IS_POI_BOOKMARKABLE(\"" + pid + "\")");
	}

}
