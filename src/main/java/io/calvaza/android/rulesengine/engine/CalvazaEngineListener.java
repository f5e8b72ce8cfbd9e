/*
 * Callbacks an observer receives when the rules engine finishes loading and when it starts.
 */
package io.calvaza.android.rulesengine.engine;

public interface CalvazaEngineListener {
    void onEngineLoaded();

    void onEngineStarted();
}
