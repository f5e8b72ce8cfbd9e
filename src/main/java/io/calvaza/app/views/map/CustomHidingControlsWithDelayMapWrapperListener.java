/*
 * Delayed control-hiding listener in which any touch on the map selector spinner calls the
 * inherited cancel().
 */
package io.calvaza.app.views.map;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import io.calvaza.android.map.listeners.HidingControlsWithDelayMapWrapperListener;

@SuppressLint("ClickableViewAccessibility")
public class CustomHidingControlsWithDelayMapWrapperListener extends HidingControlsWithDelayMapWrapperListener {

    public CustomHidingControlsWithDelayMapWrapperListener(long delay, MapSelectorSpinner spinner) {
        super(delay);
        spinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                cancel();
                // Returning false leaves the touch unconsumed, so the spinner still gets it and
                // can open its dialog.
                return false;
            }
        });
    }
}
