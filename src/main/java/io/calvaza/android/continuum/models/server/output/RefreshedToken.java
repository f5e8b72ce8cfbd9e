/*
 * Holds the token pair that a refresh returns, filled by Gson from the token and refresh_token
 * keys; a key that is absent leaves its field null.
 */
package io.calvaza.android.continuum.models.server.output;

import com.google.gson.annotations.SerializedName;

public class RefreshedToken {

    @SerializedName("token") private String token;
    @SerializedName("refresh_token") private String refreshToken;


    public String getToken() {
        return token;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
