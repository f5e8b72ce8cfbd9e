/*
 * Classifies a device into one of three kinds: phone, tablet, large tablet.
 */
package io.calvaza.app.mvp.bean.system;

public enum DeviceType {
    PHONE, TABLET, LARGE_TABLET
}
