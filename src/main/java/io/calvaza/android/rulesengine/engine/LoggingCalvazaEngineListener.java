/*
 * Listener that only writes one debug log line, under the engine's shared TAG, for each load and
 * start callback.
 */
package io.calvaza.android.rulesengine.engine;

import android.util.Log;

import io.calvaza.android.rulesengine.CalvazaEngine;

public class LoggingCalvazaEngineListener implements CalvazaEngineListener {

    @Override
    public void onEngineLoaded() {
        Log.d(CalvazaEngine.TAG, "calvaza engine loaded.");
    }

    @Override
    public void onEngineStarted() {
        Log.d(CalvazaEngine.TAG, "calvaza engine started.");
    }
}
