/*
 * Position of a home entry's panel, with NONE as the fallback when no position applies.
 */
package io.calvaza.android.ui.models;

public enum PanelPosition {

    NONE, TOP, BOTTOM;

    /**
     * Matching ignores case, so "Top" and "TOP" both give TOP, while null or any other text gives
     * NONE.
     */
    public static PanelPosition from(String position) {
        if ("top".equalsIgnoreCase(position)) {
            return TOP;
        }

        if ("bottom".equalsIgnoreCase(position)) {
            return BOTTOM;
        }

       return NONE;
    }
}
