package io.calvaza.android.map.views.osm.overlay.location;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.location.Location;
import android.support.annotation.Nullable;

import org.osmdroid.views.MapView;
import org.osmdroid.views.Projection;
import org.osmdroid.views.overlay.mylocation.IMyLocationProvider;

/**
 * osmdroid's location overlay whose accuracy circle can also grow or shrink smoothly to each new
 * accuracy instead of jumping to it.
 */
public class MyLocationNewOverlay extends org.osmdroid.views.overlay.mylocation.MyLocationNewOverlay {

    /**
     * Duration in milliseconds.
     */
    private static final long ACCURACY_ANIMATION_DURATION = 500L;

    /**
     * Off by default, so the circle jumps to each accuracy as the base class draws it.
     */
    private boolean animatedAccuracy;
    @Nullable
    private ValueAnimator accuracyAnimator;
    /**
     * Accuracy in meters the circle is drawn with; starts at 0, so the first circle grows from the
     * point.
     */
    private float drawnAccuracy;
    /**
     * The accuracy last animated to. A new animation starts only when a fix's accuracy differs
     * from it exactly.
     */
    private float targetAccuracy;

    public MyLocationNewOverlay(IMyLocationProvider myLocationProvider, MapView mapView) {
        super(myLocationProvider, mapView);
    }

    public void setAnimatedAccuracy(boolean animatedAccuracy) {
        this.animatedAccuracy = animatedAccuracy;
    }

    @Override
    protected void drawMyLocation(Canvas canvas, Projection pj, Location lastFix) {
        if (!animatedAccuracy) {
            super.drawMyLocation(canvas, pj, lastFix);
            return;
        }
        if (lastFix.getAccuracy() != targetAccuracy) {
            animateAccuracyTo(lastFix.getAccuracy());
        }
        // The circle's radius is read from the fix, so a copy carries the animated accuracy.
        final Location drawnFix = new Location(lastFix);
        drawnFix.setAccuracy(drawnAccuracy);
        super.drawMyLocation(canvas, pj, drawnFix);
    }

    private void animateAccuracyTo(float accuracy) {
        if (accuracyAnimator != null) {
            // The running animation is dropped so that two animators never write drawnAccuracy.
            // The new one starts from the current drawn value, so a change mid-animation continues
            // without a jump.
            accuracyAnimator.cancel();
        }
        targetAccuracy = accuracy;
        accuracyAnimator = ValueAnimator.ofFloat(drawnAccuracy, accuracy).setDuration(ACCURACY_ANIMATION_DURATION);
        accuracyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                drawnAccuracy = (float) animator.getAnimatedValue();
                // Each step needs a redraw to become visible; a detached overlay has no map.
                if (mMapView != null) {
                    mMapView.postInvalidate();
                }
            }
        });
        accuracyAnimator.start();
    }

    @Override
    public void onDetach(MapView mapView) {
        // Stops further update callbacks and redraw requests once the overlay leaves the map.
        if (accuracyAnimator != null) {
            accuracyAnimator.cancel();
        }
        super.onDetach(mapView);
    }
}
