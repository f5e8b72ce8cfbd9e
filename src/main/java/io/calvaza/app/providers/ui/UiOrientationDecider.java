/*
 * Turns configured UI template text into an orientation request. Tablets and large tablets first
 * look up a tablet-specific value. If that is null, or the device is another type, the common
 * orientation value is used instead.
 */
package io.calvaza.app.providers.ui;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.app.mvp.bean.system.DeviceType;
import io.calvaza.app.mvp.bean.system.OrientationRequest;
import io.calvaza.app.mvp.deciders.OrientationDecider;
import io.calvaza.app.mvp.inspectors.DeviceInspector;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UiOrientationDecider implements OrientationDecider {

    @NotNull
    private final CalvazaUiRetriever uiRetriever;
    @NotNull
    private final DeviceInspector deviceInspector;

    public UiOrientationDecider(@NotNull CalvazaUiRetriever uiRetriever, @NotNull DeviceInspector deviceInspector) {
        this.uiRetriever = uiRetriever;
        this.deviceInspector = deviceInspector;
    }

    @NotNull
    @Override
    public OrientationRequest getRequestedOrientation() {
        // Matching ignores case. "sensor" gives SENSOR and "Landscape" gives LANDSCAPE. Anything
        // else, including null from both lookups or an unrecognised word, gives PORTRAIT.
        String orientation = StringUtils.firstNonNull(deviceSpecificOrientation(), uiRetriever.getText("template.app.common.orientation"));
        if ("sensor".equalsIgnoreCase(orientation)) {
            return OrientationRequest.SENSOR;
        }
        if ("landscape".equalsIgnoreCase(orientation)) {
            return OrientationRequest.LANDSCAPE;
        }
        return OrientationRequest.PORTRAIT;
    }

    @Nullable
    private String deviceSpecificOrientation() {
        // For every other device type this returns null, so firstNonNull falls through to the
        // common value.
        if (deviceInspector.getType() == DeviceType.TABLET || deviceInspector.getType() == DeviceType.LARGE_TABLET) {
            return uiRetriever.getText("template.app.common.tablet.orientation");
        }
        return null;
    }
}
