/*
 * Chooses which notification Intent to build for a notification type, delegating its construction
 * to the injected factory.
 */
package io.calvaza.android.rulesengine.engine.converter;

import android.content.Intent;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;
import io.calvaza.android.rulesengine.engine.factory.NotificationIntentFactory;

public class NotificationTypeToIntentConverter implements Converter<NotificationType, Intent> {
    @NonNull
    private final NotificationIntentFactory intentFactory;

    public NotificationTypeToIntentConverter(@NonNull NotificationIntentFactory intentFactory) {
        this.intentFactory = intentFactory;
    }

    @Override
    public Intent convert(NotificationType type) {
        // A null type, which fromJsKey yields for unknown keys, gives a null Intent.
        if (type != null) {
            switch (type) {
                case DEFAULT:
                    return intentFactory.showDefaultNotificationIntent();
                case ALERT:
                    return intentFactory.showAlerNotificationIntent();
                // Only reached by a constant added to NotificationType without its own case here,
                // and it then gives null as well.
                default:
                    return null;
            }
        } else {
            return null;
        }
    }
}
