/*
 * Answers the bottom menu's share and bookmark questions for one point of interest by asking the
 * JavaScript rules bridge with the id fixed at construction; nothing is cached, so each call
 * queries the bridge again.
 */
package io.calvaza.app.deciders;

import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.app.mvp.deciders.BottomMenuDecider;

import org.jetbrains.annotations.NotNull;

public class JsDecidingPoiBottomMenuDecider implements BottomMenuDecider {

    @NotNull
    private final JsContextBridge jsContextBridge;

    @NotNull
    private final String poiId;

    public JsDecidingPoiBottomMenuDecider(@NotNull JsContextBridge jsContextBridge, @NotNull String poiId) {
        this.jsContextBridge = jsContextBridge;
        this.poiId = poiId;
    }

    @Override
    public boolean hasShareOption() {
        return jsContextBridge.isPoiShareable(poiId);
    }

    @Override
    public boolean hasBookmarkOption() {
        return jsContextBridge.canBookmarkPoi(poiId);
    }
}
