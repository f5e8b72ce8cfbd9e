/*
 * Lists the search modes, each with its string name, and maps a name back to its mode.
 */
package io.calvaza.android.rulesengine.engine.model;

import android.support.annotation.NonNull;

public enum SearchType {
    NONE("none"),
    TEXT("text"),
    KEYBOARD("keyboard"),
    QR_CODE("qrcode"),
    WIKITUDE("wikitude");

    private final String name;

    SearchType(final String name) {
        this.name = name;
    }

    public final String getName() {
        return name;
    }

    /**
     * Scans the values in declaration order and compares names exactly and case-sensitively. An
     * unknown or null name returns NONE: "QRCODE" gives NONE, while "qrcode" gives QR_CODE.
     */
    @NonNull
    public static SearchType searchTypeFor(final String name) {
        for (SearchType type : SearchType.values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        return NONE;
    }

}
