/*
 * Names the two orientations a device can be in: portrait, landscape.
 */
package io.calvaza.app.mvp.bean.system;

public enum DeviceOrientation {
    PORTRAIT, LANDSCAPE
}
