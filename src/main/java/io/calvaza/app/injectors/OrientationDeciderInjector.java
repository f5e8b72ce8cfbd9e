/*
 * Builds a UI orientation decider from the Calvaza UI retriever and the device inspector, creating
 * a new decider on every call.
 */
package io.calvaza.app.injectors;

import android.support.annotation.NonNull;

import io.calvaza.app.providers.ui.UiOrientationDecider;

import static io.calvaza.android.ui.CalvazaUi.calvazaUiRetriever;
import static io.calvaza.app.injectors.system.DeviceInspectorInjector.deviceInspector;

public class OrientationDeciderInjector {

    @NonNull
    public static UiOrientationDecider orientationDecider() {
        return new UiOrientationDecider(calvazaUiRetriever(), deviceInspector());
    }
}
