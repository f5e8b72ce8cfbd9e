/*
 * Enumerates the notification kinds, each tied to the string key the JS rules use for it.
 */
package io.calvaza.android.rulesengine.engine.constants;

import android.support.annotation.Nullable;

public enum NotificationType {
    DEFAULT("1"),
    ALERT("2");

    private final String jsKey;

    NotificationType(String jsKey) {
        this.jsKey = jsKey;
    }

    /**
     * Linear scan by exact match, so a null or unmatched key yields null. For example, "2" gives
     * ALERT and "3" gives null.
     */
    @Nullable
    public static NotificationType fromJsKey(@Nullable String jsKey) {
        for (NotificationType type : NotificationType.values()) {
            if (type.jsKey.equals(jsKey)) {
                return type;
            }
        }
        return null;
    }

    public final String getJsKey() {
        return jsKey;
    }
}
