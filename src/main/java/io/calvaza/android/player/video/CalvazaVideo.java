/*
 * Holds the video player's process-wide shared services as static fields: a position repository, a
 * bandwidth meter, an HTTP client and a playback listener. initialize fills them, and the getters
 * return whatever the last initialize call stored. Before any initialize call, every getter
 * returns null, so other code that reads them must run after initialization.
 */
package io.calvaza.android.player.video;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import io.calvaza.android.player.video.repository.DefaultPositionRepository;
import io.calvaza.android.player.video.repository.PositionRepository;

import okhttp3.OkHttpClient;

public class CalvazaVideo {
    private static PositionRepository positionRepository;

    private static DefaultBandwidthMeter bandwithMeter;
    private static CalvazaVideoListener videoListener;
    private static OkHttpClient okHttpClient;

    /**
     * Uses the application context, so the repository never keeps an Activity alive, and uses a
     * default Configuration.
     */
    public static synchronized void initialize(@NonNull Context context) {
        initialize(context.getApplicationContext(), new Configuration());
    }

    /**
     * Each call replaces every shared field, so a second call discards the earlier repository,
     * meter, client and listener. Unlike the one-argument form, it stores the given context as
     * passed.
     */
    public static synchronized void initialize(Context context, Configuration configuration) {
        CalvazaVideo.positionRepository = new DefaultPositionRepository(context);

        CalvazaVideo.videoListener = configuration.videoListener;
        CalvazaVideo.okHttpClient = configuration.okHttpClient;

        CalvazaVideo.bandwithMeter = new DefaultBandwidthMeter();
    }

    public static PositionRepository getPositionRepository() {
        return positionRepository;
    }

    public static DefaultBandwidthMeter getBandwithMeter() {
        return bandwithMeter;
    }

    public static OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    public static CalvazaVideoListener videoListener() {
        return videoListener;
    }

    public static class Configuration {
        private @NonNull OkHttpClient okHttpClient;
        private @NonNull CalvazaVideoListener videoListener;

        /**
         * The defaults are a fresh OkHttp client and the listener that ignores every callback.
         */
        public Configuration() {
            this.okHttpClient = new OkHttpClient.Builder().build();
            this.videoListener = CalvazaVideoListener.NO_OP;
        }

        /**
         * Returns this, so calls can be chained, as in new
         * Configuration().withOkHttpClient(c).withListener(l).
         */
        public Configuration withOkHttpClient(@NonNull OkHttpClient httpClient) {
            this.okHttpClient = httpClient;
            return this;
        }

        public Configuration withListener(@NonNull CalvazaVideoListener videoListener) {
            this.videoListener = videoListener;
            return this;
        }
    }
}
