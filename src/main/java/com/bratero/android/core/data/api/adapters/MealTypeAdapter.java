/*
 * Gson adapter that reads and writes a MealType as a plain integer. Parsing converts the JSON
 * number with MealType.fromValue, and writing wraps getValue() in a JsonPrimitive. The Gson
 * overrides call these public methods and ignore their type and context arguments.
 */
package com.bratero.android.core.data.api.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.shared.base.data.api.model.booking.MealType;

import java.lang.reflect.Type;

public class MealTypeAdapter implements JsonDeserializer<MealType>, JsonSerializer<MealType> {
    public MealTypeAdapter() {
    }

    public MealType parseMealType(JsonElement element) throws JsonParseException {
        // Works only for a value that getAsInt can read as an integer.
        return MealType.fromValue(element.getAsInt());
    }

    public JsonElement writeMealType(MealType src) {
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public MealType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseMealType(json);
    }

    @Override
    public JsonElement serialize(MealType src, Type typeOfSrc, JsonSerializationContext context) {
        return writeMealType(src);
    }
}
