/*
 * Gson adapter that keeps a PersonType in JSON as its integer value. Deserialising reads the
 * number and looks it up with PersonType.fromValue; serialising writes getValue() back as a
 * number. The Gson callbacks only forward to the public methods, without using their type or
 * context arguments.
 */
package com.bratero.android.core.data.api.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.shared.base.data.api.model.booking.PersonType;

import java.lang.reflect.Type;

public class PersonTypeAdapter implements JsonDeserializer<PersonType>, JsonSerializer<PersonType> {
    public PersonTypeAdapter() {
    }

    public PersonType parsePersonType(JsonElement element) throws JsonParseException {
        // Throws if the JSON value cannot be read as an integer.
        return PersonType.fromValue(element.getAsInt());
    }

    public JsonElement writePersonType(PersonType src) {
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public PersonType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parsePersonType(json);
    }

    @Override
    public JsonElement serialize(PersonType src, Type typeOfSrc, JsonSerializationContext context) {
        return writePersonType(src);
    }
}
