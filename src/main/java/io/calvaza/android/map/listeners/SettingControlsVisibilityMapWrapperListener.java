/*
 * Toggles the wrapper's controls on each plain map click; every other callback is the no-op
 * base's.
 */
package io.calvaza.android.map.listeners;

import io.calvaza.android.map.MapWrapperListener;
import io.calvaza.android.map.MapWrapperView;

public class SettingControlsVisibilityMapWrapperListener extends NoOpMapWrapperListener {

    public static MapWrapperListener settingControlsVisibilityMapWrapperListener() {
        return new SettingControlsVisibilityMapWrapperListener();
    }

    @Override
    public void onMapClicked(MapWrapperView wrapper) {
        wrapper.toggleControlsVisibility();
    }
}
