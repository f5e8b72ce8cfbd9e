/*
 * Methods exposed to the page's JavaScript, which resolve the event string to a GameEvent and pass
 * it with its raw params to one listener; WebView invokes them on a background thread, so the
 * listener runs there.
 */
package io.calvaza.android.utils.game;

import android.support.annotation.NonNull;
import android.webkit.JavascriptInterface;

public class JsNativeInterface {

    @NonNull
    private final CalvazaGameListener listener;

    public JsNativeInterface(@NonNull CalvazaGameListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    @Deprecated
    public void communicate(final String message, final String event, final String params) {
        listener.onEventReceived(GameEvent.gameEventFor(event), params);
    }

    @JavascriptInterface
    public void communicate(final String event, final String params) {
        listener.onEventReceived(GameEvent.gameEventFor(event), params);
    }

    @JavascriptInterface
    public boolean isMobileLibrary() {
        return true;
    }

}
