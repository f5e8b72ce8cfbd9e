// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.ExoPlayerFactory. Named in the README.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector,
                                                    DefaultLoadControl loadControl) {
        // Ignores all three arguments, unlike ExoPlayer, which builds the player from them.
        return new SimpleExoPlayer();
    }
}
