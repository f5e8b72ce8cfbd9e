/*
 * Adapts the platform vibrator service to the engine's Vibrator interface: it looks up the service
 * once from the given Context and passes each vibrate duration to it unchanged.
 */
package io.calvaza.android.rulesengine.android.device;

import android.content.Context;
import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.device.Vibrator;

public class AndroidVibrator
        implements Vibrator {

    private final android.os.Vibrator vibrator;

    public AndroidVibrator(@NonNull Context context) {
        this.vibrator = ((android.os.Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Override
    public void vibrate(long milliseconds) {
        vibrator.vibrate(milliseconds);
    }
}
