/*
 * Builds a new bottom-menu decider for one POI id, backed by the shared JavaScript context bridge
 * held by RulesEngineInjector.
 */
package io.calvaza.app.injectors.deciders;

import io.calvaza.app.deciders.JsDecidingPoiBottomMenuDecider;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.mvp.deciders.BottomMenuDecider;

import org.jetbrains.annotations.NotNull;

public class BottomMenuDeciderInjector {
    @NotNull
    public static BottomMenuDecider poiBottomMenuDecider(@NotNull String poiId) {
        return new JsDecidingPoiBottomMenuDecider(RulesEngineInjector.jsContextBridge(), poiId);
    }
}
