/*
 * Drives a ProgressBar's visibility from WebView page callbacks: it is shown at each page start
 * and hidden at each page finish. The bar's value is never touched here;
 * IndicatingProgressWebChromeClient is the class that sets it.
 */
package io.calvaza.app.android.webview;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Shows the progress bar while a page loads and hides it once the page is finished.
 */
public class DisplayingProgressWebViewClient extends WebViewClient {
    @NonNull
    private final ProgressBar progressBar;

    public DisplayingProgressWebViewClient(@NonNull ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // GONE rather than INVISIBLE, so the bar takes no layout space while no page is loading.
        progressBar.setVisibility(View.GONE);
    }
}
