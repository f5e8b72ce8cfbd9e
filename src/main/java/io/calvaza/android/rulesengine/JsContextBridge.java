/*
 * Declares yes/no and string queries for the script context, each keyed by a poi or tour id, plus
 * an id-free isAlive check; it holds no logic, so the meaning of each answer is set by the
 * implementing class.
 */
package io.calvaza.android.rulesengine;

public interface JsContextBridge {

    boolean isAlive();
    boolean isPoiShareable(String poiId);
    boolean hasNextPoi(String poiId);
    boolean hasPreviousPoi(String poiId);
    boolean canBookmarkPoi(String poiId);
    boolean isListPoiVisible(String poiId);
    boolean isMapPoiVisible(String poiId);
    boolean isSearchPoiVisible(String poiId);
    boolean isRelativePoiVisible (String poiId);

    String getPoiMainAction(String poiId);
    String getMapPoiIconUsage(String poiId);
    String getListPoiIconUsage(String poiId);
    String getSearchPoiIconUsage(String poiId);
    String getRelativePoiIconUsage(String poiId);
    String getTourMainAction(String tourId);
    String getMapPoiMarkerUsage(String poiId);
    String getMapPoiSelectedMarkerUsage(String poiId);
}
