package io.calvaza.app.network.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Does nothing but pass the request on down the chain.
 */
public class NoOpInterceptor implements Interceptor
{
    /**
     * Passes the request along unchanged, so it can fill an interceptor slot without altering
     * behaviour.
     */
    @Override public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
