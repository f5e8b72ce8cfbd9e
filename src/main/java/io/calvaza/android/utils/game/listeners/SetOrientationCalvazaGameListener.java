/*
 * Answers the prepared event by sending the orientation string from the provider over the
 * constructor's bridge; onBridgeAttached keeps its inherited empty body, so any later attached
 * bridge goes unused.
 */
package io.calvaza.android.utils.game.listeners;

import io.calvaza.android.common.Provider;
import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.CalvazaGameBridge;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SetOrientationCalvazaGameListener extends NoOpCalvazaGameListener {

    @NotNull
    private final CalvazaGameBridge bridge;
    @NotNull
    private final Provider<String> orientationProvider;

    public SetOrientationCalvazaGameListener(@NotNull CalvazaGameBridge bridge,
                                      @NotNull Provider<String> orientationProvider) {
        this.bridge = bridge;
        this.orientationProvider = orientationProvider;
    }

    @Override
    public void onEventReceived(@NotNull GameEvent event, @Nullable String params) {
        if (event == GameEvent.EVENT_APP_PREPARED) {
            // Each prepared event queries the provider afresh, so a repeated prepared event sends
            // the orientation current at that moment.
            bridge.sendEvent(GameEvent.EVENT_SET_ORIENTATION, orientationProvider.get());
        }
    }

}
