/*
 * Builds a JsNotification from a string map of notification fields, reading its "context", "type"
 * and "params" entries. The params JSON goes through the injected converter, and the timestamp
 * comes from the injected provider at each conversion. The tour id is read from the JS context
 * repository only when the injected predicate accepts the notification's context.
 */
package io.calvaza.android.rulesengine.engine.converter;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.Provider;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;
import io.calvaza.android.rulesengine.engine.model.JsNotification;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import java.util.Map;

/**
 * Rules:
 * - JsNotification's tour id is taken from current JS Context when context is tour
 */
public class MapToJsNotificationConverter implements Converter<Map<String, String>, JsNotification> {

    @NonNull
    private final Converter<String, NotificationParams> jsonToNotificationParamsConverter;
    @NonNull
    private final JsContextRepository jsContextRepository;
    @NonNull
    private final Predicate<NotificationContext> isTourAssociatedPredicate;
    @NonNull
    private final Provider<Long> timestampProvider;

    public MapToJsNotificationConverter(@NonNull Converter<String, NotificationParams> jsonToNotificationParamsConverter,
                                        @NonNull JsContextRepository jsContextRepository,
                                        @NonNull Predicate<NotificationContext> isTourAssociatedPredicate,
                                        @NonNull Provider<Long> timestampProvider) {
        this.jsonToNotificationParamsConverter = jsonToNotificationParamsConverter;
        this.jsContextRepository = jsContextRepository;
        this.isTourAssociatedPredicate = isTourAssociatedPredicate;
        this.timestampProvider = timestampProvider;
    }

    @Override
    public JsNotification convert(Map<String, String> mappedNotification) {
        if (mappedNotification != null) {
            // The context is built first because both the notification and the tour predicate use
            // it.
            NotificationContext context = NotificationContext.Builder.notificationContext()
                    .withJsKey(mappedNotification.get("context"))
                    .build();
            // A missing or unmatched type entry leaves the type null, since fromJsKey returns null
            // for it.
            JsNotification.Builder notificationBuilder = JsNotification.Builder.jsNotification()
                    .withType(NotificationType.fromJsKey(mappedNotification.get("type")))
                    .withContext(context)
                    .withParams(jsonToNotificationParamsConverter.convert(mappedNotification.get("params")))
                    .withTimestamp(timestampProvider.get());

            // When the predicate rejects the context, no tour id is ever set on the builder.
            if (isTourAssociatedPredicate.apply(context)) {
                notificationBuilder.withTourId(jsContextRepository.getLoadedTourId());
            }

            return notificationBuilder.build();
        } else {
            // A null map yields null rather than an empty notification, so callers must check the
            // result.
            return null;
        }
    }
}
