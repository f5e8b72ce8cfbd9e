/*
 * Forwards each IntentDecorator call to a fixed list of decorators, so several partial decorators
 * act as one. Calls go out in the order the decorators were passed, all on the same intent, so
 * when two write the same extra key the later value remains. For example, composing a
 * DefaultIntentDecorator and a MediaIntentDecorator lets one decorWithArgs call set tour, node and
 * tag extras from the first, and the media bundle and index from the second.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.constants.NotificationContext;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CompositeIntentDecorator implements IntentDecorator {

    /**
     * This is a fixed-size list backed by the varargs array. With no decorators, every method does
     * nothing. A null element throws NullPointerException on the first forwarded call.
     */
    private final List<IntentDecorator> decorators;

    private CompositeIntentDecorator(IntentDecorator... decorators) {
        this.decorators = Arrays.asList(decorators);
    }

    /**
     * Returns the interface type, so callers depend only on IntentDecorator. The private
     * constructor means instances are created only through here.
     */
    public static IntentDecorator compositeIntentDecorator(IntentDecorator... decorators) {
        return new CompositeIntentDecorator(decorators);
    }

    @Override
    public void decorWithArgs(@NonNull Intent intent, @Nullable Map<String, String> map) {
        // The same map goes to every decorator. Each one picks out the keys it knows and ignores
        // the rest.
        for (IntentDecorator decorator : decorators) {
            decorator.decorWithArgs(intent, map);
        }
    }

    @Override
    public void decorWithTourId(@NonNull Intent intent, @Nullable String tourId) {
        for (IntentDecorator decorator : decorators) {
            decorator.decorWithTourId(intent, tourId);
        }
    }

    @Override
    public void shouldReplaceScreen(@NonNull Intent intent) {
        for (IntentDecorator decorator : decorators) {
            decorator.shouldReplaceScreen(intent);
        }
    }

    @Override
    public void decorWithGpsState(@NonNull Intent intent, boolean state) {
        for (IntentDecorator decorator : decorators) {
            decorator.decorWithGpsState(intent, state);
        }
    }

    @Override
    public void decorWithBeaconDetectionState(@NonNull Intent intent, boolean state) {
        for (IntentDecorator decorator : decorators) {
            decorator.decorWithBeaconDetectionState(intent, state);
        }
    }

    @Override
    public void decorWithNotificationContext(@NonNull Intent intent,
                                             @Nullable NotificationContext context) {
        for (IntentDecorator decorator : decorators) {
            decorator.decorWithNotificationContext(intent, context);
        }
    }

    @Override
    public void decorWithNotificationParams(@NonNull Intent intent,
                                            @Nullable NotificationParams params) {
        for (IntentDecorator decorator : decorators) {
            decorator.decorWithNotificationParams(intent, params);
        }
    }

    @Override
    public void decorWithNotificationId(@NonNull Intent intent, long id) {
        for (IntentDecorator decorator : decorators) {
            decorator.decorWithNotificationId(intent, id);
        }
    }

    @Override
    public void decorWithClearTop(@NonNull Intent intent, boolean state) {
        for (IntentDecorator decorator : decorators) {
            decorator.decorWithClearTop(intent, state);
        }
    }
}
