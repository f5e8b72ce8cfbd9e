/*
 * Sends events into a WebView page as a javascript: URL calling jsInterface.communicate with the
 * event identifier and, when the converter yields non-empty JSON for the params, that JSON as a
 * second argument.
 */
package io.calvaza.android.utils.game;

import android.webkit.WebView;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DefaultCalvazaGameBridge implements CalvazaGameBridge {

    @NotNull
    private final WebView webView;
    @NotNull
    private final Converter<Object, String> objectToJsonConverter;

    public DefaultCalvazaGameBridge(@NotNull WebView webView,
                                  @NotNull Converter<Object, String> objectToJsonConverter) {
        this.webView = webView;
        this.objectToJsonConverter = objectToJsonConverter;
    }

    @Override
    public void sendEvent(@NotNull GameEvent event, @Nullable Object params) {
        final StringBuilder builder = new StringBuilder("javascript:jsInterface.communicate(\"");
        builder.append(event.value());
        builder.append("\"");
        final String json = objectToJsonConverter.convert(params);
        // If the converter gives "en" for EVENT_SET_LOCALE, the URL is
        // javascript:jsInterface.communicate("data.locale", "en").
        if (StringUtils.isNotEmpty(json)) {
            builder.append(", ");
            builder.append(json);
        }
        builder.append(")");
        // Posting runs loadUrl on the view's UI thread, which WebView requires, since sendEvent
        // may be called from the background thread that JavascriptInterface calls arrive on.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(builder.toString());
            }
        });
    }

}
