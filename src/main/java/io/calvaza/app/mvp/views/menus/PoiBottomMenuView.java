/*
 * Bottom menu callbacks that show the bookmark state and a share option, and show or hide
 * progress.
 */
package io.calvaza.app.mvp.views.menus;

public interface PoiBottomMenuView {
    void displayBookmarkOption(boolean bookmarked);
    void displayShareOption();
    void displayProgressView();
    void hideProgressView();
}
