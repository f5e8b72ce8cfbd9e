/*
 * Picks how a track's bytes are read from its URI scheme: local files, app assets, or HTTP through
 * OkHttp. It returns a factory rather than a source, and the media source calls that factory when
 * it needs data.
 */
package io.calvaza.android.player.video.converters;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource;
import com.google.android.exoplayer2.upstream.AssetDataSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.player.video.models.VideoTrack;

public class DefaultTrackToDataSourceFactoryConverter implements Converter<VideoTrack, DataSource.Factory> {
    private final @NonNull Context context;

    public DefaultTrackToDataSourceFactoryConverter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public DataSource.Factory convert(VideoTrack track) {
        if (track.getUri().startsWith("file://")) {
            return new FileDataSourceFactory();
        } else if (track.getUri().startsWith("asset://")) {
            // The asset branch wraps one DataSource instance, so every
            // createDataSource call returns that same object.
            return directFactory(new AssetDataSource(context));
        } else {
            // Reads the OkHttp client and bandwidth meter each time a source is created, so
            // initialize must already have run.
            return new DataSource.Factory() {
                @Override
                public DataSource createDataSource() {
                    // The second argument is the user-agent string, and null means no content-type
                    // predicate. The shared bandwidth meter is passed as the transfer listener, so
                    // it measures this download.
                    return new OkHttpDataSource(
                        CalvazaVideo.getOkHttpClient(),
                        "calvaza/video",
                        null,
                        CalvazaVideo.getBandwithMeter()
                    );
                }
            };
        }
    }

    /**
     * Wraps an existing source in a factory that hands out that one instance, never a new one.
     */
    private @NonNull DataSource.Factory directFactory(final DataSource source) {
        return new DataSource.Factory() {
            @Override
            public DataSource createDataSource() {
                return source;
            }
        };
    }
}
