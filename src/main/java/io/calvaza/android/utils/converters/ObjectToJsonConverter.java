package io.calvaza.android.utils.converters;

import com.google.gson.Gson;

import io.calvaza.android.common.Converter;

import org.jetbrains.annotations.NotNull;

/**
 * Implementation of {@link Converter} which converts an input object to json representation.
 *
 * @see Gson#toJson(Object)
 */
public class ObjectToJsonConverter implements Converter<Object, String> {

    @NotNull
    private final Gson gson = new Gson();

    @Override
    public String convert(Object input) {
        // Null gives null rather than the JSON text "null".
        if (input == null)
            return null;

        return gson.toJson(input);
    }

}
