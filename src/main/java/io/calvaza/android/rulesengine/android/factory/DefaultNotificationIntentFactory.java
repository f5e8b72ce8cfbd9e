/*
 * Builds the intents that ask for a notification to be shown. Each call returns a new Intent that
 * carries only an action string: one action for the default notification and one for the alert
 * notification. These intents have no extras and no target component.
 */
package io.calvaza.android.rulesengine.android.factory;

import android.content.Intent;
import android.support.annotation.NonNull;

import io.calvaza.android.rulesengine.engine.factory.NotificationIntentFactory;

public class DefaultNotificationIntentFactory
        implements NotificationIntentFactory {

    @NonNull
    @Override
    public Intent showDefaultNotificationIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT");
    }

    @Override
    public Intent showAlerNotificationIntent() {
        return new Intent("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICAITON_ALERT");
    }

}
