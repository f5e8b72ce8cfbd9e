package io.calvaza.android.rulesengine.engine.managers.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

/**
 * Callback for actions parsed by CalvazaActionManager; implementations are combined through
 * CompositeCalvazaActionHandler.
 */
public interface CalvazaActionHandler {
    /**
     * Receives the raw input unchanged, which may be null.
     */
    void onInvalidAction(String action);

    /**
     * The map is null when the parameter converter returns null.
     */
    void onActionCalled(@NonNull ActionName name, @Nullable Map<String, String> map);
}
