/*
 * Writes the notification context, params and id onto the intent under their EXTRA_NOTIFICATION_
 * keys. Every other decorator call falls through to the empty NoOp methods.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

public class NotificationIntentDecorator extends NoOpIntentDecorator{

    @Override
    public void decorWithNotificationContext(@NonNull Intent intent,
                                             @Nullable NotificationContext context) {
        // There is no null check, so a null context or params is still put as a null extra. Which
        // putExtra overload applies depends on the declared types of those classes.
        intent.putExtra(IntentDecorator.EXTRA_NOTIFICATION_CONTEXT, context);
    }

    @Override
    public void decorWithNotificationParams(@NonNull Intent intent,
                                            @Nullable NotificationParams params) {
        intent.putExtra(IntentDecorator.EXTRA_NOTIFICATION_PARAMS, params);
    }

    @Override
    public void decorWithNotificationId(@NonNull Intent intent, long id) {
        intent.putExtra(IntentDecorator.EXTRA_NOTIFICATION_ID, id);
    }
}
