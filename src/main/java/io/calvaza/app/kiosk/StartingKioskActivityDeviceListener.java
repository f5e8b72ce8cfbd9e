package io.calvaza.app.kiosk;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import io.calvaza.android.kiosk.activities.DefaultKioskActivity;
import io.calvaza.android.kiosk.listeners.KioskDeviceListener;

/**
 * Shows the kiosk activity in a fresh task when the device is plugged in; from there the app is
 * restored through its launcher entry.
 */
public class StartingKioskActivityDeviceListener implements KioskDeviceListener {

    @NonNull
    private final Context context;

    public StartingKioskActivityDeviceListener(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void onDevicePlugged() {
        final Intent intent = new Intent(context, DefaultKioskActivity.class);
        // NEW_TASK is needed to start from a non-activity context; CLEAR_TASK removes what the
        // task held, so going back does not reach the previous visitor's screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onDeviceUnplugged() {
        // do nothing
    }
}
