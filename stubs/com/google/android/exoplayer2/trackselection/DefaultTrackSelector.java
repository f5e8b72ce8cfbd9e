// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
// the stand-in player has no tracks to select. Named in the README.
package com.google.android.exoplayer2.trackselection;

import android.os.Handler;

public final class DefaultTrackSelector {

    public DefaultTrackSelector(Handler eventHandler, AdaptiveVideoTrackSelection.Factory adaptiveVideoTrackSelectionFactory) {
    }
}
