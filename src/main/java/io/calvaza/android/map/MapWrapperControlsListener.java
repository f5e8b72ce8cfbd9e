/*
 * Callback told when MapWrapperView shows or hides its map controls; NO_OP is the default that
 * ignores both events.
 */
package io.calvaza.android.map;

public interface MapWrapperControlsListener {

    MapWrapperControlsListener NO_OP = new MapWrapperControlsListener() {
        @Override public void onControlsDisplayed() {
            // no-op
        }

        @Override public void onControlsHidden() {
            // no-op
        }
    };

    void onControlsDisplayed();

    void onControlsHidden();
}
