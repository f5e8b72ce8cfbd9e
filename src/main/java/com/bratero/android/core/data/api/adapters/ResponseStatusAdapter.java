/*
 * Gson adapter for the numeric status field of API responses: the JSON integer is mapped to a
 * ResponseStatus through fromValue, and getValue() is written back as a number. The Gson overrides
 * delegate to the public parse and write methods and ignore their type and context arguments, so
 * the mapping lives only in the enum.
 */
package com.bratero.android.core.data.api.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.shared.base.data.api.model.ResponseStatus;

import java.lang.reflect.Type;

public class ResponseStatusAdapter implements JsonDeserializer<ResponseStatus>, JsonSerializer<ResponseStatus> {
    public ResponseStatusAdapter() {
    }

    public ResponseStatus parseResponseStatus(JsonElement element) throws JsonParseException {
        // A value that getAsInt cannot read as an integer makes this throw.
        return ResponseStatus.fromValue(element.getAsInt());
    }

    public JsonElement writeResponseStatus(ResponseStatus src) {
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public ResponseStatus deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseResponseStatus(json);
    }

    @Override
    public JsonElement serialize(ResponseStatus src, Type typeOfSrc, JsonSerializationContext context) {
        return writeResponseStatus(src);
    }
}
