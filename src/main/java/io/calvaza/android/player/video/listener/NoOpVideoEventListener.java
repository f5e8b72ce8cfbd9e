/*
 * Empty ExoPlayer.EventListener that the other listeners extend, overriding only the callbacks
 * they need.
 */
package io.calvaza.android.player.video.listener;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;

public class NoOpVideoEventListener implements ExoPlayer.EventListener {
    @Override public void onTimelineChanged(Timeline timeline, Object manifest) {}
    @Override public void onLoadingChanged(boolean isLoading) {}
    @Override public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
    @Override public void onPlayerError(ExoPlaybackException error) {}
    @Override public void onPositionDiscontinuity() {}
}
