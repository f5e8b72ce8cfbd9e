// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.ExoPlayer: the playback states and
// the event listener the video views use. Named in the README.
package com.google.android.exoplayer2;

/**
 * Declares no player methods here, unlike ExoPlayer's interface, which also prepares, seeks and
 * releases the player.
 */
public interface ExoPlayer {

    /**
     * Not prepared, or released.
     */
    int STATE_IDLE = 1;
    /**
     * Prepared but not able to play from the current position yet.
     */
    int STATE_BUFFERING = 2;
    /**
     * Able to play from the current position; plays if playWhenReady is set.
     */
    int STATE_READY = 3;
    /**
     * Reached the end of the media.
     */
    int STATE_ENDED = 4;

    interface EventListener {
        void onTimelineChanged(Timeline timeline, Object manifest);

        void onLoadingChanged(boolean isLoading);

        void onPlayerStateChanged(boolean playWhenReady, int playbackState);

        void onPlayerError(ExoPlaybackException error);

        void onPositionDiscontinuity();
    }
}
