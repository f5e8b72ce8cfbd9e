/*
 * Passes each request down the OkHttp interceptor chain unchanged and returns the resulting
 * response.
 */
package io.calvaza.app.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoWrapperInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
