package io.calvaza.app.network;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.NetworkPolicy;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

/**
 * Picasso's network downloader over OkHttp 3, honouring Picasso's network policy through the
 * client's HTTP cache.
 */
public class OkHttpImageDownloader implements Downloader {

    @NonNull
    private final OkHttpClient okHttpClient;

    public OkHttpImageDownloader(@NonNull OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    @Override
    public Response load(Uri uri, int networkPolicy) throws IOException {
        Request.Builder requestBuilder = new Request.Builder().url(uri.toString());
        // Policy 0 sets no cache control, leaving the request to the client's default cache
        // behaviour.
        if (networkPolicy != 0) {
            requestBuilder.cacheControl(cacheControlFor(networkPolicy));
        }

        // execute blocks the calling thread until the response headers arrive.
        okhttp3.Response response = okHttpClient.newCall(requestBuilder.build()).execute();
        ResponseBody body = response.body();
        // Any 3xx that reaches here counts as a failure, as do 4xx and 5xx. Closing the body
        // releases the connection before throwing.
        if (response.code() >= 300) {
            body.close();
            throw new ResponseException(response.code() + " " + response.message(), networkPolicy, response.code());
        }
        // A response served by the cache tells Picasso the image came from disk.
        return new Response(body.byteStream(), response.cacheResponse() != null, body.contentLength());
    }

    /**
     * The client is shared with the rest of the app, so it is left open.
     */
    @Override
    public void shutdown() {
    }

    @NonNull
    private static CacheControl cacheControlFor(int networkPolicy) {
        // With FORCE_CACHE, an image that is not cached comes back as a 504 and so fails with
        // ResponseException above.
        if (NetworkPolicy.isOfflineOnly(networkPolicy)) {
            return CacheControl.FORCE_CACHE;
        }
        CacheControl.Builder builder = new CacheControl.Builder();
        if (!NetworkPolicy.shouldReadFromDiskCache(networkPolicy)) {
            // noCache still allows a cached copy, but only after the server validates it.
            builder.noCache();
        }
        if (!NetworkPolicy.shouldWriteToDiskCache(networkPolicy)) {
            // noStore keeps the response out of the disk cache.
            builder.noStore();
        }
        return builder.build();
    }
}
