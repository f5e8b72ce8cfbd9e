package io.calvaza.app.android.webview.chrome;

import android.support.annotation.NonNull;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * Shows the title of the loaded page in the title view.
 */
public class SettingTitleWebChromeClient extends WebChromeClient {
    @NonNull
    private final TextView titleView;

    public SettingTitleWebChromeClient(@NonNull TextView titleView) {
        this.titleView = titleView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Replaces whatever the title view showed before, on every title the page reports.
        titleView.setText(title);
    }
}
