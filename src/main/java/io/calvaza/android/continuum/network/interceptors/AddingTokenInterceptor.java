package io.calvaza.android.continuum.network.interceptors;

import android.support.annotation.NonNull;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.repositories.UserRepository;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the stored visitor token to each request as a bearer Authorization header; without a stored
 * token the request goes out unchanged.
 */
public class AddingTokenInterceptor implements Interceptor {

    @NonNull
    private final UserRepository userRepository;

    public AddingTokenInterceptor(@NonNull UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // The token is read on every request, so a newly stored token applies without rebuilding
        // the client.
        String token = userRepository.getToken();
        // A null or empty token leaves the request untouched, so no header with a bare "Bearer "
        // is sent.
        if (StringUtils.isNotEmpty(token)) {
            // header replaces any Authorization header already on the request instead of adding a
            // second one.
            request = request.newBuilder()
                    .header("Authorization", "Bearer " + token)
                    .build();
        }

        return chain.proceed(request);
    }
}
