/*
 * Stores the signed-in user's id and the access and refresh tokens. RefreshingTokenInterceptor
 * reads the refresh token and replaces both tokens.
 */
package io.calvaza.android.continuum.repositories;

import android.support.annotation.Nullable;

public interface UserRepository {

    @Nullable
    String getUserId();

    void setUserId(@Nullable String userId);

    @Nullable
    String getToken();

    void setToken(@Nullable String token);

    @Nullable
    String getRefreshToken();

    void setRefreshToken(@Nullable String refreshToken);

    void clear();

}
