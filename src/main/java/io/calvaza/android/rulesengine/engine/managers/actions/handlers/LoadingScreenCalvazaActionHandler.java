package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;
import io.calvaza.android.rulesengine.engine.managers.BroadcastManager;

import java.util.HashMap;
import java.util.Map;

import static io.calvaza.android.rulesengine.engine.constants.ActionName.LOAD_SCREEN;
import static io.calvaza.android.rulesengine.engine.constants.ActionName.REPLACE_CURRENT_SCREEN;

/**
 * Broadcasts a screen intent for LOAD_SCREEN or REPLACE_CURRENT_SCREEN; the other map entries go
 * along as intent args.
 */
public class LoadingScreenCalvazaActionHandler extends NoOpCalvazaActionHandler {

    @NonNull
    private final BroadcastManager broadcastManager;

    @NonNull
    private final Converter<String, Intent> screenNameToIntentConverter;

    @NonNull
    private final IntentDecorator intentDecorator;

    public LoadingScreenCalvazaActionHandler(@NonNull BroadcastManager broadcastManager,
                                           @NonNull Converter<String, Intent> screenNameToIntentConverter,
                                           @NonNull IntentDecorator intentDecorator) {
        this.broadcastManager = broadcastManager;
        this.screenNameToIntentConverter = screenNameToIntentConverter;
        this.intentDecorator = intentDecorator;
    }

    @Override
    public void onActionCalled(@NonNull ActionName actionName, @Nullable Map<String, String> map) {
        // Copies the map so that removing "name" leaves the caller's map, which other handlers in
        // the composite share, untouched.
        Map<String, String> args = new HashMap<>();
        if (map != null) {
            args.putAll(map);
        }
        if (actionName == LOAD_SCREEN || actionName == REPLACE_CURRENT_SCREEN) {
            boolean shouldReplace = actionName == REPLACE_CURRENT_SCREEN;
            // "name" picks the screen and is kept out of the args; a missing name passes null to
            // the converter.
            String screenName = args.remove("name");
            Intent intent = screenNameToIntentConverter.convert(screenName);
            if (intent != null) {
                intentDecorator.decorWithArgs(intent, args);
                if (shouldReplace) {
                    // Only REPLACE_CURRENT_SCREEN marks the intent to replace the current screen.
                    intentDecorator.shouldReplaceScreen(intent);
                }
                broadcastManager.send(intent);
            }
        }
    }
}
