/*
 * Extracts notification parameters from a JSON object string, reading the node_pid, key and action
 * fields as strings and keeping the raw JSON alongside them. Parsing failures are swallowed, so
 * the caller always gets a params object back.
 */
package io.calvaza.android.rulesengine.engine.converter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.engine.model.NotificationParams;

public class JsonToNotificationParamsConverter implements Converter<String, NotificationParams> {

    private static final String kNODE_PID = "node_pid";
    private static final String kKEY = "key";
    private static final String kACTION = "action";

    @NonNull
    private final Gson gson = new Gson();

    @Override
    public NotificationParams convert(String json) {
        // The builder is created up front so that empty input, malformed JSON and a non-object
        // root all still produce params, just with none of the fields set.
        NotificationParams.Builder builder = NotificationParams.Builder.notificationParams();
        if (StringUtils.isNotEmpty(json)) {
            try {
                JsonElement rootElement = gson.fromJson(json, JsonElement.class);
                if (rootElement.isJsonObject()) {
                    JsonObject rootObject = rootElement.getAsJsonObject();
                    builder.withPoiId(valueFrom(rootObject, kNODE_PID));
                    builder.withKey(valueFrom(rootObject, kKEY));
                    builder.withAction(valueFrom(rootObject, kACTION));
                    // Raw params are kept only when the root is an object; for an array root
                    // nothing at all is set.
                    builder.withRawParams(json);
                }
            } catch (JsonSyntaxException e) {
                // ignored
            }
        }
        return builder.build();
    }

    /**
     * Returns the field as text only when it is a JSON primitive, while a missing field, JSON
     * null, an array or an object gives null. For {"node_pid":12,"action":{}}, the poi id becomes
     * "12" and the action stays null.
     */
    @Nullable
    private String valueFrom(@NonNull JsonObject rootObject, @NonNull String key) {
        JsonElement element = rootObject.get(key);
        if (element != null && element.isJsonPrimitive()) {
            return element.getAsString();
        }
        return null;
    }
}
