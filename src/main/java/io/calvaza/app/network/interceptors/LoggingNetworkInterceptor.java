/*
 * Logs each request and its response as they pass through an OkHttp chain. Method, URL and status
 * go to debug level, and headers and timing go to verbose level. intercept first logs the outgoing
 * request. logResponse then forwards that same request with chain.proceed, logs what comes back
 * and returns the response untouched. Every line carries the tag given at construction.
 */
package io.calvaza.app.network.interceptors;

import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

/**
 * Logs all the requests that go through OkHttp either from cache or network.
 */
public class LoggingNetworkInterceptor implements Interceptor
{
    @NotNull
    private final String tag;

    /**
     * @param tag A not null tag used to add to all logs.
     */
    public LoggingNetworkInterceptor(@NonNull String tag)
    {
        this.tag = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The request is logged before proceeding, so it still appears when proceed throws.
        Request request = logRequest(chain);
        return logResponse(chain, request);
    }

    private Request logRequest(Chain chain)
    {
        Request request = chain.request();
        Log.d(tag, "Request: [" + request.method() + "] " + request.url());
        Log.v(tag, "Request headers: " + request.headers().toString());
        return request;
    }

    private Response logResponse(Chain chain, Request request) throws IOException
    {
        Response response = chain.proceed(request);

        // Both flags can be true at once when a cached response was checked with a conditional
        // network request.
        boolean fromCache = response.cacheResponse() != null;
        boolean useNetwork = response.networkResponse() != null;
        // The difference is cast to float before dividing, so fractions survive: sent at 1000 ms
        // and received at 2500 ms gives 1.5 seconds.
        float duration = (float) (response.receivedResponseAtMillis() - response.sentRequestAtMillis()) / 1000;

        Log.d(tag, "Response: [" + response.code() + "] fromCache: " + fromCache + ", useNetwork: " + useNetwork);
        Log.v(tag, "Response headers: " + response.headers().toString());
        Log.v(tag, "Response duration: " + duration);
        return response;
    }
}
