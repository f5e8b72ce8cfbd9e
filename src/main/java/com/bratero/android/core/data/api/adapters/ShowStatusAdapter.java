/*
 * Gson adapter that stores a ShowStatus as an integer. Reading passes the JSON number to
 * ShowStatus.fromValue, and writing puts getValue() into a JsonPrimitive. Both Gson overrides
 * delegate to these public methods and ignore their type and context arguments, so the number
 * mapping lives only in the enum.
 */
package com.bratero.android.core.data.api.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.shared.base.data.api.model.schedule.ShowStatus;

import java.lang.reflect.Type;

public class ShowStatusAdapter implements JsonDeserializer<ShowStatus>, JsonSerializer<ShowStatus> {
    public ShowStatusAdapter() {
    }

    public ShowStatus parseShowStatus(JsonElement element) throws JsonParseException {
        // Throws when the JSON value cannot be read as an integer.
        return ShowStatus.fromValue(element.getAsInt());
    }

    public JsonElement writeShowStatus(ShowStatus src) {
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public ShowStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseShowStatus(json);
    }

    @Override
    public JsonElement serialize(ShowStatus src, Type typeOfSrc, JsonSerializationContext context) {
        return writeShowStatus(src);
    }
}
