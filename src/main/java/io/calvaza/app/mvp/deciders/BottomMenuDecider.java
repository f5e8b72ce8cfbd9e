/*
 * Reports whether the bottom menu offers share and bookmark options.
 */
package io.calvaza.app.mvp.deciders;

public interface BottomMenuDecider {

    boolean hasShareOption();

    boolean hasBookmarkOption();

}
