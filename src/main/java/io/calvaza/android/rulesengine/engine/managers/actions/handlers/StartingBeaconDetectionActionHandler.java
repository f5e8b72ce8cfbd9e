/*
 * Marks beacon detection as started in the JS context repository when a START_BEACON_DETECTION
 * action arrives; its parameters, all other actions and invalid actions are ignored.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

import static io.calvaza.android.rulesengine.engine.constants.ActionName.START_BEACON_DETECTION;

public class StartingBeaconDetectionActionHandler extends NoOpCalvazaActionHandler {

    @NonNull
    private final JsContextRepository jsContextRepository;

    public StartingBeaconDetectionActionHandler(@NonNull JsContextRepository jsContextRepository) {
        this.jsContextRepository = jsContextRepository;
    }

    @Override
    public void onActionCalled(@NonNull ActionName name, @Nullable Map<String, String> map) {
        if (name == START_BEACON_DETECTION) {
            // Called with true on every matching action; this handler never passes false.
            jsContextRepository.isBeaconDetectionStarted(true);
        }
    }
}
