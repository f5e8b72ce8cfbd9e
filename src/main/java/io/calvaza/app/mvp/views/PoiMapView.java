/*
 * View contract for a POI map screen. It shows or hides the list, displays a header, one map and a
 * selector of maps, and sets or clears focus on a POI by id.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.map.DetailedMap;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PoiMapView {

    void showList();

    void hideList();

    void displayHeader(String title, String description);

    void displayMap(@NotNull DetailedMap map);

    void displaySelector(@NotNull List<DetailedMap> maps);

    void focusOn(@NotNull String poiId);

    void clearFocus();
}
