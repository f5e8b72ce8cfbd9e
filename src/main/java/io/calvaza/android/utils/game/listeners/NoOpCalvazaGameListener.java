/*
 * Implements both listener callbacks as empty methods, so subclasses override only the one they
 * need and a plain instance ignores every callback.
 */
package io.calvaza.android.utils.game.listeners;

import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NoOpCalvazaGameListener implements CalvazaGameListener {

    @Override
    public void onBridgeAttached(@NotNull CalvazaGameBridge bridge) {
    }

    @Override
    public void onEventReceived(@NotNull GameEvent event, @Nullable String params) {
    }

}
