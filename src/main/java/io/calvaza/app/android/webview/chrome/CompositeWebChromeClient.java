/*
 * Lets one WebView, which holds a single chrome client, feed several clients. Progress and title
 * callbacks are relayed to each held client in list order. Every other callback keeps the base
 * WebChromeClient behavior.
 */
package io.calvaza.app.android.webview.chrome;

import android.support.annotation.NonNull;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import java.util.Arrays;
import java.util.List;

/**
 * Forwards each call to every client in list order.
 */
public class CompositeWebChromeClient extends WebChromeClient {
    @NonNull
    private final List<WebChromeClient> clients;

    /**
     * The list is stored as given, not copied, so later changes to it change which clients receive
     * calls.
     */
    public CompositeWebChromeClient(@NonNull List<WebChromeClient> clients) {
        this.clients = clients;
    }

    @NonNull
    public static CompositeWebChromeClient compositeWebChromeClient(WebChromeClient... clients) {
        // Arrays.asList wraps the varargs array in a fixed-size list. Called with no arguments,
        // the composite relays to nobody.
        return new CompositeWebChromeClient(Arrays.asList(clients));
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        for (WebChromeClient each : clients) {
            each.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        for (WebChromeClient each : clients) {
            each.onReceivedTitle(view, title);
        }
    }
}
