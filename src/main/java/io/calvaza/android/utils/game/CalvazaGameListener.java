/*
 * Receives the bridge for replying to the game and each incoming event with its raw string
 * parameters.
 */
package io.calvaza.android.utils.game;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CalvazaGameListener {

    void onBridgeAttached(@NotNull CalvazaGameBridge bridge);

    void onEventReceived(@NotNull GameEvent event, @Nullable String params);

}
