/*
 * Text search callbacks that either show a list of matching items or show or hide a no-result
 * state.
 */
package io.calvaza.app.mvp.views.search;

import io.calvaza.app.mvp.bean.PoiListItem;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface PoiTextSearchView {
    void displayResults(@NotNull List<PoiListItem> res);
    void showNoResult();
    void hideNoResult();
}
