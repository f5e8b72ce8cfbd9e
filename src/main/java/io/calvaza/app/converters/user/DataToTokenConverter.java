/*
 * Deserializes a JSON string into a Token, using a new Gson instance on each call.
 */
package io.calvaza.app.converters.user;

import com.google.gson.Gson;

import io.calvaza.android.common.Converter;
import io.calvaza.app.models.user.Token;

public class DataToTokenConverter implements Converter<String, Token> {

    @Override
    public Token convert(String data) {
        return new Gson().fromJson(data, Token.class);
    }
}
