/*
 * Keeps a play button and a pause button in step with the view: one is shown depending on whether
 * the view is playing, and both are disabled while buffering. Either button may be null and is
 * then skipped.
 */
package io.calvaza.android.player.video.listener;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;

import io.calvaza.android.player.video.views.AbsVideoView;

public class UpdatingPlayPauseButtonsVisibilityEventListener extends NoOpVideoEventListener {
    private final @NonNull AbsVideoView videoView;
    private @Nullable View playView;
    private @Nullable View pauseView;

    /**
     * Reflects only the latest state, so it is cleared by any state other than BUFFERING.
     */
    private boolean isBuffering;

    public UpdatingPlayPauseButtonsVisibilityEventListener(@NonNull AbsVideoView videoView, @Nullable View playView, @Nullable View pauseView) {
        this.videoView = videoView;
        this.playView = playView;
        this.pauseView = pauseView;
        // Sets the buttons' initial state at construction, before any player event arrives.
        refreshVisibility();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Any non-buffering state, for example READY or ENDED, re-enables the buttons.
        if (playbackState == ExoPlayer.STATE_BUFFERING) {
            isBuffering = true;
        } else {
            isBuffering = false;
        }
        refreshVisibility();
    }

    private void refreshVisibility() {
        if (playView != null) {
            playView.setEnabled(!isBuffering);
            // Play and pause have opposite visibilities, so exactly one of the two non-null
            // buttons is shown.
            playView.setVisibility(videoView.isPlaying() ? View.GONE : View.VISIBLE);
        }
        if (pauseView != null) {
            pauseView.setEnabled(!isBuffering);
            pauseView.setVisibility(videoView.isPlaying() ? View.VISIBLE : View.GONE);
        }
    }
}
