/*
 * Answers one configured action by building a JavaScript call and evaluating it in the JS engine.
 * The pid parameter goes through a converter into a map of keyed lists, each list is turned into
 * JSON by a second converter, and the map is written as an object literal, followed by the info
 * parameter as a string literal or null. Subclasses only choose the element type, the action and
 * the function name.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class LoadingNodeDataActionHandler<E> extends NoOpCalvazaActionHandler {

    @NotNull
    private final JsEngine jsEngine;

    @NotNull
    private final Converter<String, Map<String, List<E>>> tourIdToDataConverter;

    @NotNull
    private final Converter<List<E>, String> dataToJsonConverter;

    @NotNull
    private final ActionName actionName;

    /**
     * Name of the JS function to call; it is written into the script exactly as given, without
     * escaping.
     */
    @NotNull
    private final String function;

    public LoadingNodeDataActionHandler(@NotNull JsEngine jsEngine,
                                        @NotNull Converter<String, Map<String, List<E>>> tourIdToDataConverter,
                                        @NotNull Converter<List<E>, String> dataToJsonConverter,
                                        @NotNull ActionName actionName,
                                        @NotNull String function) {
        this.jsEngine = jsEngine;
        this.tourIdToDataConverter = tourIdToDataConverter;
        this.dataToJsonConverter = dataToJsonConverter;
        this.actionName = actionName;
        this.function = function;
    }

    @Override
    public void onActionCalled(@NotNull ActionName name, @Nullable Map<String, String> map) {
        if (name == actionName) {
            if (map != null) {
                String tourId = map.get("pid");
                // A missing or empty pid stops here, before the converter is called.
                if (StringUtils.isEmptyOrNull(tourId)) return;
                Map<String, List<E>> data = tourIdToDataConverter.convert(tourId);

                if (data != null) {
                    // For function F, data {a: [x], b: [y]} whose lists convert to J1 and J2, and
                    // info hi, the script reads F({"a": J1, "b": J2}, "hi"); key order follows the
                    // map's keySet.
                    StringBuilder builder = new StringBuilder(function);
                    builder.append("({");

                    boolean first = true;
                    for (String key : data.keySet()) {
                        if (first) {
                            first = false;
                        } else {
                            builder.append(", ");
                        }

                        // Keys are escaped as string literals, but each value's JSON is inserted
                        // unchanged, so the converter's output must already be valid JS.
                        builder.append(toJsStringLiteral(key))
                                .append(": ")
                                .append(dataToJsonConverter.convert(data.get(key)));
                    }

                    String info = map.get("info");
                    builder.append("}, ");
                    // A missing info becomes JS null, not the string "null".
                    if (info == null) {
                        builder.append("null");
                    } else {
                        builder.append(toJsStringLiteral(info));
                    }

                    builder.append(");");

                    jsEngine.evaluate(builder.toString());
                }
            }
        }
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
        return sb.toString();
    }
}
