/*
 * Fans each handler callback out to a fixed list of delegate handlers, in the order they were
 * given to the factory method, so one action manager can drive several independent handlers with
 * the same action and map.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;

import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;

public class CompositeCalvazaActionHandler implements CalvazaActionHandler {

    @NonNull
    private final List<CalvazaActionHandler> handlers;

    private CompositeCalvazaActionHandler(@NonNull List<CalvazaActionHandler> handlers) {
        this.handlers = handlers;
    }

    public static CalvazaActionHandler compositeCalvazaActionHandler(CalvazaActionHandler... delegates) {
        // asList wraps the varargs array as a fixed-size list; with no delegates, every callback
        // does nothing.
        return new CompositeCalvazaActionHandler(asList(delegates));
    }

    @Override
    public void onInvalidAction(String action) {
        // An exception thrown by one delegate ends the loop, so the delegates after it are not
        // called for that action.
        for (CalvazaActionHandler handler : handlers) {
            handler.onInvalidAction(action);
        }
    }

    @Override
    public void onActionCalled(@NonNull ActionName name, @Nullable Map<String, String> map) {
        for (CalvazaActionHandler handler : handlers) {
            handler.onActionCalled(name, map);
        }
    }
}
