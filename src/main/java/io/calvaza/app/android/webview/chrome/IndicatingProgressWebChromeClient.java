/*
 * Feeds WebView load progress into a ProgressBar, changing only its value and mode and never its
 * visibility.
 */
package io.calvaza.app.android.webview.chrome;

import android.support.annotation.NonNull;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Reports the page's load progress on the progress bar, which stops being indeterminate.
 */
public class IndicatingProgressWebChromeClient extends WebChromeClient {
    @NonNull
    private final ProgressBar progressBar;

    public IndicatingProgressWebChromeClient(@NonNull ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Indeterminate mode is switched off on each callback so the bar draws the value. The
        // WebView reports 0 to 100, which matches the bar's default max of 100.
        progressBar.setIndeterminate(false);
        progressBar.setProgress(newProgress);
    }
}
