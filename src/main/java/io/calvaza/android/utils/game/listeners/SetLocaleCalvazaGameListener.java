/*
 * Replies to the game's prepared event by sending the locale from the provider through the bridge
 * given at construction; the inherited empty onBridgeAttached means an attached bridge is never
 * used.
 */
package io.calvaza.android.utils.game.listeners;

import io.calvaza.android.common.Provider;
import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.CalvazaGameBridge;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SetLocaleCalvazaGameListener extends NoOpCalvazaGameListener {

    @NotNull
    private final CalvazaGameBridge bridge;
    @NotNull
    private final Provider<String> localeProvider;

    public SetLocaleCalvazaGameListener(@NotNull CalvazaGameBridge bridge,
                                      @NotNull Provider<String> localeProvider) {
        this.bridge = bridge;
        this.localeProvider = localeProvider;
    }

    @Override
    public void onEventReceived(@NotNull GameEvent event, @Nullable String params) {
        if (event == GameEvent.EVENT_APP_PREPARED) {
            // The provider is read on each prepared event, not cached; all other events are
            // ignored.
            bridge.sendEvent(GameEvent.EVENT_SET_LOCALE, localeProvider.get());
        }
    }

}
