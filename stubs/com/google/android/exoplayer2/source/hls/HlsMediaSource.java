// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.source.hls.HlsMediaSource; the
// stand-in player reads no media. Named in the README.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class HlsMediaSource implements MediaSource {

    /**
     * The event handler and listener are never called by the stand-in.
     */
    public HlsMediaSource(Uri manifestUri, DataSource.Factory dataSourceFactory, Handler eventHandler,
                          Object eventListener) {
    }
}
