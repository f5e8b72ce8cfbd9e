/*
 * View contract for a screen that loads a URL, reports a Firebase property and shows a
 * no-connection state.
 */
package io.calvaza.app.mvp.views;

import org.jetbrains.annotations.NotNull;

public interface BrowserView {

    void loadUrl(@NotNull String url);

    @SuppressWarnings("unused")
    void sendFirebaseProperty(@NotNull String property);

    void showNoInternetConnection();

}
