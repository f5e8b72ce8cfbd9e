package io.calvaza.app.views.notification.toaster;

import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.model.NotificationParams;

/**
 * Shows a notification for a tour id and optional params; NO_OP is for cases where nothing should
 * be displayed.
 */
public interface Toaster {
    void show(@Nullable String tourId, @Nullable NotificationParams params);

    Toaster NO_OP = new Toaster() {
        @Override
        public final void show(@Nullable String tourId, @Nullable NotificationParams params) {
            // DO NOTHING
        }
    };
}
