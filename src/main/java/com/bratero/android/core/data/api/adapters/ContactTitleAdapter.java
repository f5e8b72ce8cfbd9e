/*
 * Gson adapter that stores a ContactTitle as its integer value. Reading takes the JSON number and
 * maps it through ContactTitle.fromValue; writing emits getValue() as a number primitive. The two
 * Gson overrides delegate to these public methods and ignore their type and context arguments.
 */
package com.bratero.android.core.data.api.adapters;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import app.shared.base.data.api.model.booking.ContactTitle;

import java.lang.reflect.Type;

public class ContactTitleAdapter implements JsonDeserializer<ContactTitle>, JsonSerializer<ContactTitle> {
    public ContactTitleAdapter() {
    }

    public ContactTitle parseContactTitle(JsonElement element) throws JsonParseException {
        // A value that is not a number makes getAsInt throw.
        return ContactTitle.fromValue(element.getAsInt());
    }

    public JsonElement writeContactTitle(ContactTitle src) {
        return new JsonPrimitive(src.getValue());
    }

    @Override
    public ContactTitle deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseContactTitle(json);
    }

    @Override
    public JsonElement serialize(ContactTitle src, Type typeOfSrc, JsonSerializationContext context) {
        return writeContactTitle(src);
    }
}
