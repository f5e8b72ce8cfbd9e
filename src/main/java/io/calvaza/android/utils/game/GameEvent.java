/*
 * Pairs each game event with the string identifier exchanged with the page: value gives the
 * identifier to send and gameEventFor resolves a received one.
 */
package io.calvaza.android.utils.game;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public enum GameEvent {

    EVENT_UNKNOWN("event.unknown"),

    EVENT_LEGACY_END("event.end"),

    EVENT_APP_PREPARED("event.onPrepare"),

    EVENT_APP_READY("event.onReady"),

    EVENT_APP_STARTED("event.onStart"),

    EVENT_APP_ABORTED("event.onAbort"),

    EVENT_APP_ENDED("event.onEnd"),

    EVENT_REQUEST_SCREENSHOT("event.requestScreenshot"),

    EVENT_SCREENSHOT_TAKEN("event.onScreenshotTaken"),

    EVENT_SET_LOCALE("data.locale"),

    EVENT_SET_ORIENTATION("data.orientation"),

    EVENT_LOAD_FILE("data.file"),

    EVENT_LOAD_TOKEN("data.token");

    @NonNull
    private final String value;

    GameEvent(@NonNull String value) {
        this.value = value;
    }

    @NonNull
    public final String value() {
        return value;
    }

    @NonNull
    public static GameEvent gameEventFor(@Nullable String value) {
        // Linear, case-sensitive scan of all constants; null or an unmatched string such as
        // "event.onready" yields EVENT_UNKNOWN, never null or an exception.
        for (GameEvent each : GameEvent.values()) {
            if (each.value.equals(value)) {
                return each;
            }
        }

        return EVENT_UNKNOWN;
    }

}
