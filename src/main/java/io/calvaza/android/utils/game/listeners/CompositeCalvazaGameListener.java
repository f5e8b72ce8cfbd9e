/*
 * Forwards both listener callbacks to every listener in a list, in list order, letting several
 * behaviours attach as a single listener.
 */
package io.calvaza.android.utils.game.listeners;

import io.calvaza.android.utils.game.GameEvent;
import io.calvaza.android.utils.game.CalvazaGameBridge;
import io.calvaza.android.utils.game.CalvazaGameListener;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeCalvazaGameListener implements CalvazaGameListener {

    @NotNull
    private final List<CalvazaGameListener> listeners;

    public CompositeCalvazaGameListener(@NotNull List<CalvazaGameListener> listeners) {
        // The list is kept, not copied, so later changes to it change who is notified.
        this.listeners = listeners;
    }

    public static CompositeCalvazaGameListener compositeCalvazaGameListener(CalvazaGameListener... listeners) {
        // Arrays.asList wraps the varargs array in a fixed-size list; with no arguments both
        // callbacks do nothing.
        return new CompositeCalvazaGameListener(Arrays.asList(listeners));
    }

    @Override
    public void onBridgeAttached(@NotNull CalvazaGameBridge bridge) {
        for (CalvazaGameListener each : listeners) {
            each.onBridgeAttached(bridge);
        }
    }

    @Override
    public void onEventReceived(@NotNull GameEvent event, @Nullable String params) {
        // An exception from one listener ends the loop, so later listeners miss that event.
        for (CalvazaGameListener each : listeners) {
            each.onEventReceived(event, params);
        }
    }

}
