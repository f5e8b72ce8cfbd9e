/*
 * Turns raw ExoPlayer state changes into play, pause and end callbacks on a CalvazaVideoListener
 * for the view's current track. A flag records whether playback has started, so pause and end are
 * reported only after a play has been seen.
 */
package io.calvaza.android.player.video.listener;

import android.support.annotation.NonNull;

import com.google.android.exoplayer2.ExoPlayer;

import io.calvaza.android.player.video.CalvazaVideoListener;
import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.views.AbsVideoView;

public class DispatchingVideoListener extends NoOpVideoEventListener {
    private final @NonNull AbsVideoView videoView;
    private final @NonNull CalvazaVideoListener calvazaVideoListener;

    /**
     * Set true on the first ready-and-playing state and cleared only on end, so a pause leaves it
     * true.
     */
    private boolean isPlaying;

    public DispatchingVideoListener(@NonNull AbsVideoView videoView, @NonNull CalvazaVideoListener calvazaVideoListener) {
        this.videoView = videoView;
        this.calvazaVideoListener = calvazaVideoListener;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // With no current track, the change is ignored and the flag is left unchanged.
        VideoTrack track = videoView.getCurrentTrack();
        if (track == null) {
            return;
        }
        switch (playbackState) {
            case ExoPlayer.STATE_READY:
                // READY with playWhenReady reports play each time it arrives, even if already
                // playing.
                if (playWhenReady) {
                    isPlaying = true;
                    calvazaVideoListener.onVideoPlay(track);
                } else if (isPlaying) {
                    calvazaVideoListener.onVideoPause(track);
                }
                break;
            case ExoPlayer.STATE_ENDED:
                // Reports the end once, then clears the flag, so a repeated ENDED stays silent
                // until the next play.
                if (isPlaying) {
                    isPlaying = false;
                    calvazaVideoListener.onVideoEnd(track);
                }
                break;
        }
    }
}
