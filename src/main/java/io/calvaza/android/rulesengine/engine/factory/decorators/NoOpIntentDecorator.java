/*
 * Implements every IntentDecorator method with an empty body, so the intent is left unchanged.
 * Subclasses override only the calls they handle and inherit empty behaviour for the rest.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import java.util.Map;

/**
 * Because the class is concrete, it can be used directly wherever a decorator is required but no
 * extras should be added. Any method added to IntentDecorator needs an empty body here so that the
 * subclasses keep compiling.
 */
public class NoOpIntentDecorator implements IntentDecorator {
    @Override
    public void decorWithArgs(@NonNull Intent intent, @Nullable Map<String, String> map) {

    }

    @Override
    public void decorWithTourId(@NonNull Intent intent, @Nullable String tourId) {

    }

    @Override
    public void shouldReplaceScreen(@NonNull Intent intent) {

    }

    @Override
    public void decorWithGpsState(@NonNull Intent intent, boolean state) {

    }

    @Override
    public void decorWithBeaconDetectionState(@NonNull Intent intent, boolean state) {

    }

    @Override
    public void decorWithNotificationContext(@NonNull Intent intent,
                                             @Nullable NotificationContext context) {

    }

    @Override
    public void decorWithNotificationParams(@NonNull Intent intent,
                                            @Nullable NotificationParams params) {

    }

    @Override
    public void decorWithNotificationId(@NonNull Intent intent, long id) {

    }

    @Override
    public void decorWithClearTop(@NonNull Intent intent, boolean state) {

    }
}
