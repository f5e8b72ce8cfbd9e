/*
 * Sets up a WebView to host a game and wires it to native code in both directions. It changes the
 * WebView settings by API level, then builds a bridge for calls into the page. It combines the
 * caller's listener with listeners that pass locale and orientation through that bridge. It
 * exposes the combined listener to page JavaScript, and it returns the bridge to the caller.
 */
package io.calvaza.android.utils.views;

import android.annotation.SuppressLint;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.support.annotation.NonNull;
import android.webkit.WebView;

import io.calvaza.android.utils.CalvazaUtils;
import io.calvaza.android.utils.converters.ObjectToJsonConverter;
import io.calvaza.android.utils.game.DefaultCalvazaGameBridge;
import io.calvaza.android.utils.game.JsNativeInterface;
import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;
import io.calvaza.android.utils.game.listeners.CompositeCalvazaGameListener;
import io.calvaza.android.utils.game.listeners.SetLocaleCalvazaGameListener;
import io.calvaza.android.utils.game.listeners.SetOrientationCalvazaGameListener;
import io.calvaza.android.utils.providers.AndroidOrientationProvider;

/**
 * Utility methods for hosting Calvaza games in a WebView.
 */
public class GameUtils {

    @SuppressLint({"SetJavaScriptEnabled", "NewApi", "AddJavascriptInterface"})
    @NonNull
    public static CalvazaGameBridge configureForCalvazaGames(@NonNull final WebView webView, @NonNull final CalvazaGameListener listener) {
        // Remote debugging of web contents is turned on only for debuggable builds on KitKat or
        // later, and the setting applies to every WebView in the process.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Lets game audio and video start without a user tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
        webView.getSettings().setBuiltInZoomControls(false);
        // File URLs may read other file URLs, while universal access from file URLs stays off
        // above.
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // Uses the application context so the provider does not hold the WebView's context.
        AndroidOrientationProvider orientationProvider = new AndroidOrientationProvider(webView.getContext().getApplicationContext());

        DefaultCalvazaGameBridge bridge = new DefaultCalvazaGameBridge(webView, new ObjectToJsonConverter());
        // The caller's listener comes first, followed by the locale and orientation listeners,
        // which both push values through the same bridge.
        CompositeCalvazaGameListener compositeCalvazaGameListener = CompositeCalvazaGameListener.compositeCalvazaGameListener(listener,
                new SetLocaleCalvazaGameListener(bridge, CalvazaUtils.utilsLocaleProvider()),
                new SetOrientationCalvazaGameListener(bridge, orientationProvider));
        // The bridge reaches the listeners before the interface is registered, so they hold it
        // before page script can call them.
        compositeCalvazaGameListener.onBridgeAttached(bridge);
        // Page JavaScript reaches the combined listener under the global name JsNativeInterface.
        webView.addJavascriptInterface(new JsNativeInterface(compositeCalvazaGameListener), "JsNativeInterface");

        // Callers use the returned bridge to send calls into the game page.
        return bridge;
    }
}
