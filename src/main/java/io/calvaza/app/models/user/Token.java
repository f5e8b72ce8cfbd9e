/*
 * Holds an access token and its refresh token, which Gson fills from the JSON keys "token" and
 * "refresh_token"; the class itself offers no setter.
 */
package io.calvaza.app.models.user;

import com.google.gson.annotations.SerializedName;

public class Token {
    @SerializedName("token")
    private String value;

    @SerializedName("refresh_token")
    private String refreshToken;

    public String getValue() {
        return value;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
