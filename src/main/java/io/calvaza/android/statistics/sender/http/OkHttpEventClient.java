/*
 * Delivers event text to a collection URL with a blocking OkHttp POST, returning true only for a
 * successful response. It first checks a network predicate and returns false without making a
 * request when there is no network. Transport errors are logged and also reported as false.
 */
package io.calvaza.android.statistics.sender.http;

import android.support.annotation.NonNull;
import android.util.Log;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.Provider;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpEventClient implements HttpEventClient {
    private static final String TAG = OkHttpEventClient.class.getSimpleName();

    @NonNull
    private final Predicate<Void> hasNetworkPredicate;

    @NonNull private final OkHttpClient okHttpClient;
    @NonNull private final Provider<String> collectUrlProvider;

    public OkHttpEventClient(@NonNull Predicate<Void> hasNetworkPredicate,
                             @NonNull OkHttpClient okHttpClient,
                             @NonNull Provider<String> collectUrlProvider) {
        this.hasNetworkPredicate = hasNetworkPredicate;
        this.okHttpClient = okHttpClient;
        this.collectUrlProvider = collectUrlProvider;
    }

    @Override
    public boolean post(String events) {
        // The predicate takes no real input, so null is passed.
        if(!hasNetworkPredicate.apply(null))
            return false;

        MediaType textMediaType = MediaType.parse("text/plain; charset=utf-8");
        RequestBody body = RequestBody.create(textMediaType, events);
        Request request = new Request.Builder()
                .url(collectUrlProvider.get())
                .post(body)
                .build();

        try {
            // execute blocks the calling thread until the server replies. isSuccessful means a 2xx
            // status, and closing the response releases its connection.
            Response response = okHttpClient.newCall(request).execute();
            boolean successful = response.isSuccessful();
            response.close();
            return successful;
        } catch (IOException e) {
            Log.e(TAG, "Error posting events.", e);
            return false;
        }
    }
}
