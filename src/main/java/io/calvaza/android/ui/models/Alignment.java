/*
 * Horizontal text placement; the text style parser matches these names in lowercase.
 */
package io.calvaza.android.ui.models;

public enum Alignment {
    LEFT, RIGHT, CENTER;
}
