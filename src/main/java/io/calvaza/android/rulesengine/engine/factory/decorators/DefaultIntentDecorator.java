/*
 * Handles the navigation extras: tour and node ids, tag, screen replacement, GPS state, beacon
 * detection state and clear-top. The notification calls fall through to the empty NoOp methods.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;

import java.util.Map;

public class DefaultIntentDecorator extends NoOpIntentDecorator{

    @Override
    public void decorWithArgs(@NonNull Intent intent, @Nullable Map<String, String> map) {
        if (map == null) {
            return;
        }
        // Only the keys "tour_pid", "node_pid" and "tag" are copied. For example, {tour_pid: "t1",
        // index: "2"} sets EXTRA_TOUR_ID to "t1" and ignores index, which MediaIntentDecorator
        // handles. A null key with a non-null value throws NullPointerException at equals.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                if (entry.getKey().equals("tour_pid")) {
                    intent.putExtra(IntentDecorator.EXTRA_TOUR_ID, entry.getValue());
                } else if (entry.getKey().equals("node_pid")) {
                    intent.putExtra(IntentDecorator.EXTRA_POI_ID, entry.getValue());
                } else if (entry.getKey().equals("tag")) {
                    intent.putExtra(IntentDecorator.EXTRA_TAG, entry.getValue());
                }
            }
        }
    }

    @Override
    public void decorWithTourId(@NonNull Intent intent, @Nullable String tourId) {
        // Unlike decorWithArgs, this method has no null check, so a null tourId is still put under
        // EXTRA_TOUR_ID.
        intent.putExtra(IntentDecorator.EXTRA_TOUR_ID, tourId);
    }

    @Override
    public void shouldReplaceScreen(@NonNull Intent intent) {
        intent.putExtra(IntentDecorator.EXTRA_SHOULD_FINISH_TOP_ACTIVITY, true);
    }

    @Override
    public void decorWithGpsState(@NonNull Intent intent, boolean state) {
        intent.putExtra(IntentDecorator.EXTRA_GPS_STATE, state);
    }

    @Override
    public void decorWithBeaconDetectionState(@NonNull Intent intent, boolean state) {
        intent.putExtra(IntentDecorator.EXTRA_BEACON_DETECTION_STATE, state);
    }

    @Override
    public void decorWithClearTop(@NonNull Intent intent, boolean state) {
        intent.putExtra(IntentDecorator.EXTRA_CLEAR_TOP, state);
    }
}
