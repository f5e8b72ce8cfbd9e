package io.calvaza.app.mvp.views.search;

import org.jetbrains.annotations.NotNull;

/**
 * View that opens the point of interest found for a scanned code, or else reports the scanned URI
 * as a link event.
 */
public interface PoiQrCodeSearchView {
    void openPoi(@NotNull String poiId);
    void sendLinkEvent(@NotNull String uri);
}
