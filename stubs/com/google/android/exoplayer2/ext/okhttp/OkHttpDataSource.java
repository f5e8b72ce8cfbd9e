// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource; the
// stand-in player reads nothing from it. Named in the README.
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import okhttp3.Call;

public final class OkHttpDataSource implements DataSource {

    /**
     * The content type predicate is never evaluated by the stand-in.
     */
    public OkHttpDataSource(Call.Factory callFactory, String userAgent, Object contentTypePredicate,
                            DefaultBandwidthMeter listener) {
    }
}
