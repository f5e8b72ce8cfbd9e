/*
 * Describes a notification with an optional type, a context, parameters, a timestamp, an optional
 * tour id and a numeric id, and is created only through its nested Builder. The builder holds
 * mutable values, and build() hands them to the private constructor. There context starts from a
 * freshly built default, and params falls back to an empty NotificationParams. Timestamp and id
 * are copied as they were set on the builder.
 */
package io.calvaza.android.rulesengine.engine.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.constants.NotificationType;

import org.jetbrains.annotations.NotNull;

public class JsNotification {

    @Nullable
    private final NotificationType type;

    @NotNull
    private final NotificationContext context;

    @NonNull
    private final NotificationParams params;

    private final long timestamp;

    @Nullable
    private final String tourId;

    private long id;

    private JsNotification(final Builder builder) {
        type = builder.type;
        context = builder.context;
        // A null params, whether it was never set or was passed to withParams, becomes a
        // NotificationParams with every field null, so getParams() has something to return.
        params = builder.params == null ? NotificationParams.Builder.notificationParams().build() : builder.params;
        timestamp = builder.timestamp;
        tourId = builder.tourId;
        id = builder.id;
    }

    @Nullable
    public NotificationType getType() {
        return type;
    }

    @NotNull
    public NotificationContext getContext() {
        return context;
    }

    @NonNull
    public NotificationParams getParams() {
        return params;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Nullable
    public String getTourId() {
        return tourId;
    }

    public long getId() {
        return id;
    }

    public static class Builder {

        private NotificationType type;

        /**
         * Built once per builder, so notifications built from the same builder without withContext
         * share this one context object.
         */
        @NotNull
        private NotificationContext context = NotificationContext.Builder.notificationContext().build();

        private NotificationParams params;

        /**
         * Stays 0 unless withTimestamp is called, because no clock is read here. The id below
         * likewise stays 0 unless set.
         */
        private long timestamp;

        private String tourId;

        private long id;

        public static Builder jsNotification() {
            return new Builder();
        }

        public Builder withTourId(final String tourId) {
            this.tourId = tourId;
            return this;
        }

        public Builder withId(final long id) {
            this.id = id;
            return this;
        }

        public Builder withTimestamp(final long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder withType(@Nullable final NotificationType type) {
            this.type = type;
            return this;
        }

        public Builder withContext(@NotNull final NotificationContext context) {
            this.context = context;
            return this;
        }

        public Builder withParams(@Nullable final NotificationParams params) {
            this.params = params;
            return this;
        }

        public JsNotification build() {
            return new JsNotification(this);
        }
    }

}
