/*
 * Describes a screen header: title, logo and background images, colors, left and right buttons
 * with icons, a search button, and whether the header is shown or overlays content. NO_OP returns
 * null, 0 or false from every method, and LeftButtonType.from turns a string into a left button
 * kind.
 */
package io.calvaza.app.mvp.configurations.views;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface HeaderConfiguration {
    /**
     * Shared instance for screens without a header: withHeader() is false and the button types
     * come back null, not NONE, so callers reading them must handle null.
     */
    HeaderConfiguration NO_OP = new HeaderConfiguration() {
        @Override public final CharSequence title() {
            return null;
        }

        @Override public final String logoUri() {
            return null;
        }

        @Override public final String backgroundUri() {
            return null;
        }

        @Override public final int backgroundColor() {
            return 0;
        }

        @Override public final int statusBarColor() {
            return 0;
        }

        @Override public final LeftButtonType leftButtonType() {
            return null;
        }

        @Override public final String leftButtonIconUri() {
            return null;
        }

        @Override public final RightButtonType rightButtonType() {
            return null;
        }

        @Override public final String rightButtonIconUri() {
            return null;
        }

        @Override public final boolean withHeader() {
            return false;
        }

        @Override public final boolean isOverlay() {
            return false;
        }

        @Nullable @Override public final String searchButtonIconUri() {
            return null;
        }

        @Nullable @Override public final String searchButtonLink() {
            return null;
        }
    };

    CharSequence title();
    String logoUri();
    String backgroundUri();
    int backgroundColor();
    int statusBarColor();
    LeftButtonType leftButtonType();
    String leftButtonIconUri();
    RightButtonType rightButtonType();
    String rightButtonIconUri();
    boolean withHeader();
    boolean isOverlay();
    @Nullable String searchButtonIconUri();
    @Nullable String searchButtonLink();

    enum LeftButtonType {
        NONE, MENU, BACK;

        @NotNull
        public static LeftButtonType from(@Nullable final String s) {
            // Matching is exact and case-sensitive, so "Menu" or " menu" fall through to NONE.
            if ("menu".equals(s)) {
                return MENU;
            }
            if ("back".equals(s)) {
                return BACK;
            }
            // Null and every unrecognized string both map here, so the result is never null.
            return NONE;
        }
    }

    enum RightButtonType {
        NONE, NOTIFICATION, OVERFLOW_MENU
    }
}
