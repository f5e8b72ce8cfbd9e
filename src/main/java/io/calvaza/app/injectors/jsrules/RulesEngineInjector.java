/*
 * Holds the process-wide rules engine, context bridge and tour configuration, each created once
 * from JsComponentInjector when this class is first loaded.
 */
package io.calvaza.app.injectors.jsrules;

import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.rulesengine.JsTourConfiguration;
import io.calvaza.android.rulesengine.RulesEngine;

public class RulesEngineInjector {
    /**
     * Static fields initialise top to bottom, so the rules engine and its action handlers are
     * built first. Any first use of this class, even jsContextBridge(), triggers that whole setup.
     */
    public static final RulesEngine RULES_ENGINE = JsComponentInjector.innerRulesEngine();
    private static final JsContextBridge JS_CONTEXT_BRIDGE = JsComponentInjector.innerContextBridge();
    private static final JsTourConfiguration JS_TOUR_CONFIGURATION = JsComponentInjector.innerTourConfiguration();

    @NonNull
    public static RulesEngine rulesEngine() {
        return RULES_ENGINE;
    }

    @NonNull
    public static JsContextBridge jsContextBridge() {
        return JS_CONTEXT_BRIDGE;
    }

    @NonNull
    public static JsTourConfiguration jsTourConfiguration() {
        return JS_TOUR_CONFIGURATION;
    }
}
