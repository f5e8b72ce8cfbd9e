/*
 * Keyboard search callbacks that show the entry, open a found point of interest, or show or hide
 * an error.
 */
package io.calvaza.app.mvp.views.search;

import org.jetbrains.annotations.NotNull;

public interface PoiKeyboardSearchView {
    void displayEntry(@NotNull String entry);
    void openPoi(@NotNull String poiId);
    void displayError();
    void hideError();
}
