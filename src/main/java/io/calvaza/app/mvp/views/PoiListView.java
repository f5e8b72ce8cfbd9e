/*
 * View contract for a POI list screen with a header, an explore button and the basic POI items.
 */
package io.calvaza.app.mvp.views;

import io.calvaza.app.mvp.bean.BasicPoi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PoiListView {

    void displayExploreButton();

    void displayHeader(String title, String description);

    void displayItems(@NotNull List<BasicPoi> items);

}
