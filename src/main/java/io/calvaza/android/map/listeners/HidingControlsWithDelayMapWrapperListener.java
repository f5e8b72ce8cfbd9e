/*
 * Hides the map controls a fixed delay after the map is attached, unless the user interacts first.
 * Attach posts this object as a Runnable on a Handler, interaction removes it, and run hides the
 * controls.
 */
package io.calvaza.android.map.listeners;

import android.os.Handler;
import android.support.annotation.NonNull;

import io.calvaza.android.map.MapWrapperView;

public class HidingControlsWithDelayMapWrapperListener extends NoOpMapWrapperListener implements Runnable {

    /**
     * Passed straight to postDelayed, so it is in milliseconds.
     */
    private final long delay;
    /**
     * The no-argument Handler uses the Looper of the thread that constructs this listener, so run
     * executes on that thread.
     */
    @NonNull
    private final Handler handler = new Handler();
    private MapWrapperView wrapper;

    protected HidingControlsWithDelayMapWrapperListener(long delay) {
        this.delay = delay;
    }

    public static HidingControlsWithDelayMapWrapperListener hidingControlsMapWrapperListener(long delay) {
        return new HidingControlsWithDelayMapWrapperListener(delay);
    }

    @Override
    public void onMapAttached(MapWrapperView wrapper) {
        this.wrapper = wrapper;
        // Each attach removes any earlier pending run before posting a new one, so only one run is
        // queued at a time.
        handler.removeCallbacks(this);
        handler.postDelayed(this, delay);
    }

    @Override
    public void onMapInteraction(MapWrapperView wrapper) {
        cancel();
    }

    /**
     * Removes only a pending run; the wrapper reference stays until the next attach replaces it.
     */
    public void cancel() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        wrapper.hideControls();
        // Clearing the reference after hiding stops this listener from holding the wrapper; the
        // next attach sets it again.
        wrapper = null;
    }
}
