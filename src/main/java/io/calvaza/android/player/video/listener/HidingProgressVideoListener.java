/*
 * Shows a progress view while the player is buffering and hides it in every other state.
 */
package io.calvaza.android.player.video.listener;

import android.support.annotation.NonNull;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;

public class HidingProgressVideoListener extends NoOpVideoEventListener {
    private final @NonNull View progressView;

    public HidingProgressVideoListener(@NonNull View progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        progressView.setVisibility(playbackState == ExoPlayer.STATE_BUFFERING ? View.VISIBLE : View.GONE);
    }
}
