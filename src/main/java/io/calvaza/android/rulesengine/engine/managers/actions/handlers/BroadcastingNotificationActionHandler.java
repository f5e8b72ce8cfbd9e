/*
 * Handles LAUNCH_NOTIFICATION actions by turning their parameters into a notification, storing it
 * and broadcasting an intent that describes it. The parameter map goes through a converter into a
 * JsNotification, the repository stores it and returns a notification, that notification's type
 * selects an intent, and the decorator attaches its tour id, id, context and params before the
 * broadcast manager sends it. Every other action falls through to the inherited no-op behaviour.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.repository.NotificationRepository;

import java.util.Map;

import static io.calvaza.android.rulesengine.engine.constants.ActionName.LAUNCH_NOTIFICATION;

public class BroadcastingNotificationActionHandler extends NoOpCalvazaActionHandler {

    @NonNull
    private final BroadcastManager broadcastManager;

    @NonNull
    private final IntentDecorator intentDecorator;

    @NonNull
    private final NotificationRepository notificationRepository;

    @NonNull
    private final Converter<Map<String, String>, JsNotification> mapToJsNotificationConverter;

    @NonNull
    private final Converter<NotificationType, Intent> notificationTypeToIntentConverter;

    public BroadcastingNotificationActionHandler(@NonNull BroadcastManager broadcastManager,
                                                 @NonNull IntentDecorator intentDecorator,
                                                 @NonNull NotificationRepository notificationRepository,
                                                 @NonNull Converter<Map<String, String>, JsNotification> mapToJsNotificationConverter,
                                                 @NonNull Converter<NotificationType, Intent> notificationTypeToIntentConverter) {
        this.broadcastManager = broadcastManager;
        this.intentDecorator = intentDecorator;
        this.notificationRepository = notificationRepository;
        this.mapToJsNotificationConverter = mapToJsNotificationConverter;
        this.notificationTypeToIntentConverter = notificationTypeToIntentConverter;
    }

    @Override
    public void onActionCalled(@NonNull ActionName name, @Nullable Map<String, String> map) {
        if (name == LAUNCH_NOTIFICATION) {
            JsNotification jsNotification = mapToJsNotificationConverter.convert(map);
            if (jsNotification != null) {
                // Later steps read from the notification the repository returns, not from the
                // converted one, so whatever the repository hands back is what gets broadcast.
                JsNotification notification = notificationRepository.addNotification(jsNotification);
                // The notification is stored before the intent lookup, so it stays in the
                // repository even when no intent is found.
                Intent intent = notificationTypeToIntentConverter.convert(notification.getType());
                if (intent != null) {
                    // All four decorations are applied before send, so the receiver gets an intent
                    // carrying every field at once.
                    intentDecorator.decorWithTourId(intent, notification.getTourId());
                    intentDecorator.decorWithNotificationId(intent, notification.getId());
                    intentDecorator.decorWithNotificationContext(intent, notification.getContext());
                    intentDecorator.decorWithNotificationParams(intent, notification.getParams());
                    broadcastManager.send(intent);
                }

            }
        }
    }
}
