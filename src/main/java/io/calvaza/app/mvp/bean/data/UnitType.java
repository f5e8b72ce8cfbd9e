/*
 * The two values a UnitDescriptor can be typed with: bookmark or tour.
 */
package io.calvaza.app.mvp.bean.data;

public enum UnitType {

    UNIT_BOOKMARK,
    UNIT_TOUR

}
