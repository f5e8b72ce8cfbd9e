/*
 * Carries a game event with optional parameters toward the game; NO_OP drops every event and
 * serves as the value held before a real bridge arrives.
 */
package io.calvaza.android.utils.game;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CalvazaGameBridge {

    void sendEvent(@NotNull GameEvent event, @Nullable Object params);

    CalvazaGameBridge NO_OP = new CalvazaGameBridge() {
        @Override
        public final void sendEvent(@NotNull GameEvent event, @Nullable Object params) {
            // intentionally left blank
        }
    };

}
