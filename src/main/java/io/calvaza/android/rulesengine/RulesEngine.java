package io.calvaza.android.rulesengine;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.managers.events.Event;

/**
 * <p/>
 * Listens to some events like:
 * - a poi has been detected,
 * - a poi has collapsed,
 * - ...
 * and trigger actions
 */
public interface RulesEngine {

    /**
     * Load the rule files into the rule engine.
     *
     * @param files to load into the engine.
     */
    void load(@Nullable String... files);

    /**
     * Launch the rules engine.
     */
    void start();

    /**
     * Send event known by the rule engine.
     * Event is transformed into event understandable by the engine and sent to it.
     *
     * @param event which come from service or UI.
     */
    void send(@NonNull Event event);

    /**
     * Execute a function in the Js context via the engine.
     *
     * @param jsFunc to execute.
     */
    void execute(@NonNull JsFunc jsFunc);
}
