/*
 * Turns the VIBRATE action into a call on the device vibrator with a fixed value of 500. The
 * action's arguments are ignored, and other actions get the inherited base-handler behaviour.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.device.Vibrator;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

public class VibratingActionHandler extends NoOpCalvazaActionHandler {

    @NonNull private final Vibrator vibrator;

    public VibratingActionHandler(@NonNull final Vibrator vibrator) {
        this.vibrator = vibrator;
    }

    @Override
    public void onActionCalled(@NonNull final ActionName actionName, @Nullable final Map<String, String> args) {
        if(actionName == ActionName.VIBRATE) {
            // The same 500 is passed every time, so rule arguments cannot change it.
            vibrator.vibrate(500L);
        }
    }

}
