/*
 * Gates a wrapped scroll listener by device orientation. Each scroll change asks the
 * DeviceInspector for the current orientation and forwards the callback only when it equals the
 * orientation fixed at construction. The static factory takes the inspector from
 * DeviceInspectorInjector, while the public constructor accepts one directly, so a different
 * inspector can be supplied there.
 */
package io.calvaza.app.views.listeners.scroll;

import android.view.ViewTreeObserver;

import io.calvaza.app.injectors.system.DeviceInspectorInjector;
import io.calvaza.app.mvp.bean.system.DeviceOrientation;
import io.calvaza.app.mvp.inspectors.DeviceInspector;

import org.jetbrains.annotations.NotNull;

public class OrientationConditioningOnScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {


    @NotNull
    private final DeviceInspector deviceInspector;
    private final ViewTreeObserver.OnScrollChangedListener listener;
    private final DeviceOrientation enabledOrientation;

    public static ViewTreeObserver.OnScrollChangedListener orientationConditioningScrollListener(@NotNull DeviceOrientation orientationEnabled, @NotNull ViewTreeObserver.OnScrollChangedListener listener) {
        return new OrientationConditioningOnScrollChangedListener(DeviceInspectorInjector.deviceInspector(), orientationEnabled, listener);
    }

    public OrientationConditioningOnScrollChangedListener(@NotNull DeviceInspector deviceInspector, @NotNull DeviceOrientation enabledOrientation, @NotNull ViewTreeObserver.OnScrollChangedListener listener) {
        this.deviceInspector = deviceInspector;
        this.enabledOrientation = enabledOrientation;
        this.listener = listener;
    }


    @Override
    public void onScrollChanged() {
        // Orientation is read on every scroll event rather than cached, so a rotation takes effect
        // on the next scroll without rebuilding the listener. In the other orientation, events are
        // dropped, not queued.
        if (deviceInspector.getOrientation() == enabledOrientation) {
            listener.onScrollChanged();
        }
    }
}
