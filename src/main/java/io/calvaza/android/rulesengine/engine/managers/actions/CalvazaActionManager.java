/*
 * Parses an action string of the form name^json, looks the name up as an ActionName, converts the
 * JSON part into a string map and passes the result to a single handler. Strings that are null,
 * malformed or carry an unknown name are reported to the same handler as invalid.
 */
package io.calvaza.android.rulesengine.engine.managers.actions;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsFunction;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

import static io.calvaza.android.rulesengine.engine.constants.ActionName.UNKNOWN;
import static io.calvaza.android.rulesengine.engine.constants.ActionName.actionFor;

public class CalvazaActionManager implements JsFunction<String, String> {
    /**
     * Requires at least one word character, then a caret, then anything; matches() tests the whole
     * string, so a caret is mandatory.
     */
    private static final String VALID_ACTION_REGEXP = "[\\w]+\\^.*";

    @NonNull
    private final Converter<String, Map<String, String>> jsonToStringMapConverter;

    @NonNull
    private final CalvazaActionHandler handler;

    public CalvazaActionManager(@NonNull CalvazaActionHandler handler,
                              @NonNull Converter<String, Map<String, String>> jsonToStringMapConverter) {
        this.handler = handler;
        this.jsonToStringMapConverter = jsonToStringMapConverter;
    }

    @Nullable
    @Override
    public String apply(@Nullable String s) {
        if (s != null && s.matches(VALID_ACTION_REGEXP)) {
            // Only split[0] and split[1] are read; for "PLAY_SOUND^" split drops the trailing
            // empty string, leaving length 1, so params falls back to "{}".
            String[] split = s.split("\\^");
            ActionName actionName = actionFor(split[0]);
            String params = split.length > 1 ? split[1] : "{}";
            if (actionName == UNKNOWN) {
                // The whole raw string is reported, not just the name part.
                handler.onInvalidAction(s);
            } else {
                Map<String, String> map = jsonToStringMapConverter.convert(params);
                handler.onActionCalled(actionName, map);
            }
        } else {
            handler.onInvalidAction(s);
        }
        // Always returns null; results reach the rest of the program only through the handler
        // callbacks.
        return null;
    }
}
