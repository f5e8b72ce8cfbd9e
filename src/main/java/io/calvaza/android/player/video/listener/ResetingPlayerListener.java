/*
 * Rewinds the view to the start and pauses it when playback ends, leaving it ready to play again.
 */
package io.calvaza.android.player.video.listener;

import android.support.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;

import io.calvaza.android.player.video.views.AbsVideoView;

public class ResetingPlayerListener extends NoOpVideoEventListener {
    private final @NonNull AbsVideoView videoView;

    public ResetingPlayerListener(@NonNull AbsVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == ExoPlayer.STATE_ENDED) {
            // Seeks before pausing, so the pause applies at position zero.
            videoView.seekTo(0L);
            videoView.pause();
        }
    }
}
