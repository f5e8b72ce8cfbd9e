/*
 * Saves the current track's playback position to a repository while the video plays. A state
 * change that finds the view playing starts a loop that re-posts itself every 500 ms until a run
 * finds playback stopped.
 */
package io.calvaza.android.player.video.listener;

import android.os.Handler;
import android.support.annotation.NonNull;

import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.repository.PositionRepository;
import io.calvaza.android.player.video.views.AbsVideoView;

public class PersistingPositionsListener extends NoOpVideoEventListener implements Runnable {
    private @NonNull final PositionRepository positionRepository;
    private final @NonNull AbsVideoView videoView;

    /**
     * Handler with no looper argument binds to the creating thread's Looper, so the object must be
     * built on a thread that has one, and run executes there.
     */
    private @NonNull final Handler handler = new Handler();

    public PersistingPositionsListener(@NonNull AbsVideoView videoView, @NonNull PositionRepository positionRepository) {
        this.videoView = videoView;
        this.positionRepository = positionRepository;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (videoView.isPlaying()) {
            // Posting rather than calling run directly defers the first save until after this
            // callback returns.
            handler.post(this);
        }
    }

    @Override
    public void run() {
        // This check also ends the loop: once playback stops, nothing is re-posted.
        if (videoView.isPlaying()) {
            VideoTrack currentTrack = videoView.getCurrentTrack();
            if (currentTrack != null) {
                positionRepository.savePosition(currentTrack.getTrackId(), videoView.getPosition());
            }
            // Re-posts even when there is no current track, so saving resumes when a track
            // appears.
            handler.postDelayed(this, 500L);
        }
    }
}
