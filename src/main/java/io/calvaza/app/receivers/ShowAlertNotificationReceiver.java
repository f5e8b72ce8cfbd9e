/*
 * Shows an in-app alert built from the notification parameters carried in the intent. It does so
 * only for the one rules-engine alert action; any other action is ignored.
 */
package io.calvaza.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.calvaza.app.utils.AndroidDataSerializer;
import io.calvaza.app.views.notification.Alert;

public class ShowAlertNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if ("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICAITON_ALERT".equals(intent.getAction())) {
            new Alert().show(AndroidDataSerializer.notificationParamsFrom(intent));
        }
    }
}
