/*
 * Reacts to a single action: when the engine dispatches START_GPS, it records in the shared JS
 * context repository that GPS has been started. Every other action, and the invalid-action
 * callback, gets whatever behaviour it inherits from the base handler.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

public class StartingGpsActionHandler extends NoOpCalvazaActionHandler {

    @NonNull private final JsContextRepository jsContextRepository;

    public StartingGpsActionHandler(@NonNull final JsContextRepository jsContextRepository) {
        this.jsContextRepository = jsContextRepository;
    }

    @Override
    public void onActionCalled(@NonNull final ActionName actionName, @Nullable final Map<String, String> args) {
        if(actionName == ActionName.START_GPS) {
            // This handler only ever passes true, so nothing here clears the flag once it is set.
            jsContextRepository.isGpsStarted(true);
        }
    }

}
