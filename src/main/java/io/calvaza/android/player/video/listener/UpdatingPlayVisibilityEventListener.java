/*
 * Shows a single play view only when the video is neither playing nor buffering. The view is
 * attached later through setView, and until then state changes just update the buffering flag.
 */
package io.calvaza.android.player.video.listener;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;

import io.calvaza.android.player.video.views.AbsVideoView;

public class UpdatingPlayVisibilityEventListener extends NoOpVideoEventListener {
    private final @NonNull AbsVideoView videoView;
    private @Nullable View playView;

    private boolean isBuffering;

    public UpdatingPlayVisibilityEventListener(@NonNull AbsVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (playbackState == ExoPlayer.STATE_BUFFERING) {
            isBuffering = true;
        } else {
            isBuffering = false;
        }
        refreshVisibility();
    }

    /**
     * Refreshes at once, so the new view matches the current state without waiting for a player
     * event.
     */
    public void setView(@NonNull View view) {
        this.playView = view;
        refreshVisibility();
    }

    private void refreshVisibility() {
        if (playView != null) {
            // For example, playing and not buffering gives GONE, and paused and buffering also
            // gives GONE, so the view shows only when paused and not buffering.
            playView.setVisibility(
                    videoView.isPlaying() || isBuffering ? View.GONE : View.VISIBLE
            );
        }
    }
}
