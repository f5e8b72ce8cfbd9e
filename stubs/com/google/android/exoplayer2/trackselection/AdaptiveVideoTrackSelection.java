// Stand-in for ExoPlayer r2.0's
// com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection, only its Factory; the
// stand-in player has no tracks to select. Named in the README.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveVideoTrackSelection {

    private AdaptiveVideoTrackSelection() {
    }

    public static final class Factory {

        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
