package io.calvaza.app.mvp.views.search;

import org.jetbrains.annotations.NotNull;

/**
 * View receiving a scanned URI, either to open it or to report it as a link event.
 */
public interface PoiQrCodeSearchView {
    void openPoi(@NotNull String uri);
    void sendLinkEvent(@NotNull String uri);
}
