/*
 * Wraps a refresh token string as a request body that Gson writes under the refresh_token key; the
 * static factory is the only way to create one.
 */
package io.calvaza.android.continuum.models.server.input;

import com.google.gson.annotations.SerializedName;

import org.jetbrains.annotations.NotNull;

public class RefreshToken {

    @SerializedName("refresh_token") @NotNull final  private String refreshToken;

    private RefreshToken(@NotNull String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public static RefreshToken refreshToken(@NotNull String refreshToken) {
        return new RefreshToken(refreshToken);
    }
}
