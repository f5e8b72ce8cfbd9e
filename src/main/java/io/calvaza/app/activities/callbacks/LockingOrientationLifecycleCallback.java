/*
 * Applies the orientation chosen by an orientation decider to each newly created activity that the
 * predicate selects. Activities already finishing are skipped. Portrait maps to fixed portrait,
 * landscape maps to sensor landscape, and any other value maps to sensor-driven orientation.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import io.calvaza.android.common.Predicate;
import io.calvaza.app.mvp.deciders.OrientationDecider;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.jetbrains.annotations.NotNull;

public class LockingOrientationLifecycleCallback extends NoOpActivityLifecycleCallback {
    @NotNull
    private final Predicate<Activity> shouldActivityRequestOrientationPredicate;
    @NotNull
    private final OrientationDecider orientationDecider;

    public LockingOrientationLifecycleCallback(@NotNull Predicate<Activity> shouldActivityRequestOrientationPredicate, @NotNull OrientationDecider orientationDecider) {
        this.shouldActivityRequestOrientationPredicate = shouldActivityRequestOrientationPredicate;
        this.orientationDecider = orientationDecider;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // An activity that has already called finish during creation will not be shown, so it gets
        // no orientation request.
        if (activity.isFinishing()){
            return;
        }
        if (shouldActivityRequestOrientationPredicate.apply(activity)) {
            int orientation;
            switch (orientationDecider.getRequestedOrientation()) {
                case PORTRAIT:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case LANDSCAPE:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                    break;
            }
            // An unchanged value returns early; e.g. a portrait decision for an activity already
            // requesting portrait makes no call.
            if (orientation == activity.getRequestedOrientation()) {
                return;
            }
            // A failure from setRequestedOrientation is logged and not thrown, so activity
            // creation carries on.
            try {
                activity.setRequestedOrientation(orientation);
            } catch (Exception e){
                Log.e("LockingOrientation", "Unable to lock orientation", e);
            }
        }
    }

    /**
     * Kept at runtime and allowed only on types, so it can be read from an activity class by
     * reflection.
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface LockingOrientation{}
}
