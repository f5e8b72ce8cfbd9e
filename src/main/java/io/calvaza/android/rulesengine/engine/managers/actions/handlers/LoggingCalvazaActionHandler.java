/*
 * Writes every action to the Android log under the engine's tag: invalid actions at error level,
 * valid ones at info level together with their parameter map.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import io.calvaza.android.rulesengine.CalvazaEngine;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;

import java.util.Map;

public class LoggingCalvazaActionHandler implements CalvazaActionHandler {

    @Override
    public void onInvalidAction(String action) {
        Log.e(CalvazaEngine.TAG, "Invalid action: " + action);
    }

    @Override
    public void onActionCalled(@NonNull ActionName name, @Nullable Map<String, String> map) {
        Log.i(CalvazaEngine.TAG, "Action called: " + name.name());
        // The map is appended through string concatenation, so a null map logs as "null".
        Log.i(CalvazaEngine.TAG, "      content: " + map);
    }
}
