/*
 * Orientation a screen may ask for: portrait, landscape or SENSOR.
 */
package io.calvaza.app.mvp.bean.system;

public enum OrientationRequest {
    PORTRAIT, LANDSCAPE, SENSOR
}
