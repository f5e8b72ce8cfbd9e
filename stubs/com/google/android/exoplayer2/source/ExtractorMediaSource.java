// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.source.ExtractorMediaSource
// (progressive media); the stand-in player reads no media. Named in the README.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {

    /**
     * The event handler and listener are never called by the stand-in.
     */
    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory,
                                DefaultExtractorsFactory extractorsFactory, Handler eventHandler,
                                Object eventListener) {
    }
}
