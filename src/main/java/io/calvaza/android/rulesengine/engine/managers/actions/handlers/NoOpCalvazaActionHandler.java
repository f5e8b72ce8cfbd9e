/*
 * Handler whose two callbacks do nothing. The handlers here that extend it override only
 * onActionCalled, so invalid actions pass through them silently.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.managers.actions.CalvazaActionHandler;

import java.util.Map;

public class NoOpCalvazaActionHandler implements CalvazaActionHandler {
    @Override
    public void onInvalidAction(String action) {

    }

    @Override
    public void onActionCalled(@NonNull ActionName name, @Nullable Map<String, String> map) {

    }
}
