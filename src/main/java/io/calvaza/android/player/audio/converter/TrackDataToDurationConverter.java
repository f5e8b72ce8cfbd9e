/*
 * Reads a track's playback duration from its media metadata, in milliseconds as
 * MediaMetadataRetriever reports it, or 0 when the source has no duration entry.
 */
package io.calvaza.android.player.audio.converter;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import io.calvaza.android.common.Converter;
import io.calvaza.android.player.audio.model.TrackData;

import java.util.HashMap;

import lombok.SneakyThrows;

public class TrackDataToDurationConverter implements Converter<TrackData,Long> {

    @Override
    @SneakyThrows
    public Long convert(TrackData trackData) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        if ( trackData.getUri().startsWith("file://") ) {
            Uri uriPath = Uri.parse(trackData.getUri());
            retriever.setDataSource(uriPath.getPath());
        } else {
            retriever.setDataSource(trackData.getUri(), new HashMap<String, String>());
        }
        final String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // The retriever is released before parsing, so the native resources are freed whatever the
        // result.
        retriever.release();
        return (duration == null) ? 0 : Long.parseLong(duration);
    }

}
