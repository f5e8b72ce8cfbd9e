/*
 * Turns a track into an ExoPlayer MediaSource. It first asks the injected converter for a
 * data-source factory, then chooses HLS or a plain extractor-based source from the URI's ending.
 */
package io.calvaza.android.player.video.converters;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.video.models.VideoTrack;

public class DefaultTrackToMediaSourceConverter implements Converter<VideoTrack, MediaSource> {
    private final @NonNull Converter<VideoTrack, DataSource.Factory> trackToDataSourceFactoryConverter;

    public DefaultTrackToMediaSourceConverter(
        @NonNull Converter<VideoTrack, DataSource.Factory> trackToDataSourceFactoryConverter
    ) {
        this.trackToDataSourceFactoryConverter = trackToDataSourceFactoryConverter;
    }

    @Override
    public MediaSource convert(VideoTrack track) {
        // The data-source choice comes from the track's scheme, and the media-source choice below
        // comes from its suffix, so the two are independent.
        DataSource.Factory factory = trackToDataSourceFactoryConverter.convert(track);
        String uri = track.getUri();

        // Only URIs ending exactly in .m3u8 take this branch. For example, a.m3u8?x=1 falls to the
        // extractor branch.
        if (uri.endsWith(".m3u8")) {
            // The null handler and null listener mean no load events are reported for this source.
            return new HlsMediaSource(
                Uri.parse(uri),
                factory,
                null,
                null
            );
        } else {
            // DefaultExtractorsFactory lets the player detect the container format of progressive
            // files such as MP4.
            return new ExtractorMediaSource(
                Uri.parse(uri),
                factory,
                new DefaultExtractorsFactory(),
                null,
                null
            );
        }
    }
}
