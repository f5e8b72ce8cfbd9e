/*
 * Supplies the orientation to request, never null: portrait, landscape or SENSOR.
 */
package io.calvaza.app.mvp.deciders;

import io.calvaza.app.mvp.bean.system.OrientationRequest;

import org.jetbrains.annotations.NotNull;

public interface OrientationDecider {
    @NotNull
    OrientationRequest getRequestedOrientation();
}
