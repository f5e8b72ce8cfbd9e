/*
 * Contract for building the alert and default notification Intents, each paired with its action
 * string. Only the default one is annotated as never returning null.
 */
package io.calvaza.android.rulesengine.engine.factory;

import android.content.Intent;
import android.support.annotation.NonNull;

public interface NotificationIntentFactory {
    String ACTION_SHOW_ALERT_NOTIFICATION = "io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICAITON_ALERT";
    String ACTION_SHOW_DEFAULT_NOTIFICATION = "io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT";

    Intent showAlerNotificationIntent();

    @NonNull Intent showDefaultNotificationIntent();

}
