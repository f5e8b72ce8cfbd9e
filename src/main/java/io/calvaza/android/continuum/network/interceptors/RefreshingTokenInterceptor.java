/*
 * OkHttp interceptor that handles a 401 when a refresh token is stored. It blocks on the token
 * refresh endpoint, stores the new token pair in UserRepository, then sends the original request
 * once more. The second response is returned as is, even if it is another 401, so there is no
 * retry loop.
 */
package io.calvaza.android.continuum.network.interceptors;

import android.support.annotation.NonNull;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.continuum.models.server.input.RefreshToken;
import io.calvaza.android.continuum.models.server.output.RefreshedToken;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.UserRepository;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

import rx.Single;

public class RefreshingTokenInterceptor implements Interceptor {

    // Set while this thread waits on the refresh call, so that call's own 401 is not refreshed again.
    private static final ThreadLocal<Boolean> REFRESHING = new ThreadLocal<Boolean>();

    @NonNull
    private final UserRepository userRepository;

    public RefreshingTokenInterceptor(@NonNull UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());

        // The refresh token is read only after the first attempt. With no stored token, a 401 goes
        // straight back to the caller.
        String refreshToken = userRepository.getRefreshToken();
        if (StringUtils.isNotEmpty(refreshToken) && response.code() == 401
                && !Boolean.TRUE.equals(REFRESHING.get())) {
            RefreshToken tokenToRefresh = RefreshToken.refreshToken(refreshToken);

            ApiService apiService = CalvazaContinuum.apiService();
            Single<RefreshedToken> result = apiService.refreshToken(tokenToRefresh);

            RefreshedToken refreshedToken;
            REFRESHING.set(Boolean.TRUE);
            try {
                // Blocks this network thread until the refresh finishes. If the refresh fails, the
                // stored tokens stay untouched and the error is thrown out of intercept once the
                // flag is removed.
                refreshedToken = result.toBlocking().value();
            } finally {
                REFRESHING.remove();
            }
            // Both tokens are replaced, because the refresh reply carries a new refresh token as
            // well as a new access token.
            userRepository.setToken(refreshedToken.getToken());
            userRepository.setRefreshToken(refreshedToken.getRefreshToken());

            // OkHttp needs the first response closed before the chain proceeds again, which
            // releases its connection.
            response.close();
            response = chain.proceed(chain.request());
        }

        return response;
    }
}
