/*
 * Gson adapter that writes a TripType as its integer value and reads it back through
 * TripType.fromValue. The deserialize and serialize overrides only forward to the public parse and
 * write methods and ignore their type and context arguments.
 */
package com.bratero.android.core.data.api.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.shared.base.data.api.model.booking.TripType;

import java.lang.reflect.Type;

public class TripTypeAdapter implements JsonDeserializer<TripType>, JsonSerializer<TripType> {
    public TripTypeAdapter() {
    }

    public TripType parseTripType(JsonElement element) throws JsonParseException {
        // A value that getAsInt cannot read as an integer makes this throw.
        return TripType.fromValue(element.getAsInt());
    }

    public JsonElement writeTripType(TripType src) {
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public TripType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseTripType(json);
    }

    @Override
    public JsonElement serialize(TripType src, Type typeOfSrc, JsonSerializationContext context) {
        return writeTripType(src);
    }
}
