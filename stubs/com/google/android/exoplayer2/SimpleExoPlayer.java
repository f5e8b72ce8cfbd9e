// Stand-in for ExoPlayer r2.0's com.google.android.exoplayer2.SimpleExoPlayer, only the members the
// video views use. A renderer that decodes and draws nothing: prepare reports STATE_READY to the
// listeners on the main looper, the position runs with the clock while playing, and every media
// lasts DURATION_MS, after which STATE_ENDED is reported. Named in the README.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Unlike the library's SimpleExoPlayer, which loads and decodes the MediaSource on its own
 * playback thread, this stub never reads the source. Any MediaSource, even one for a missing file,
 * reaches STATE_READY after one pass of the main looper.
 */
public class SimpleExoPlayer implements ExoPlayer {

    /**
     * Length given to every prepared media, since the stand-in reads none.
     */
    private static final long DURATION_MS = 60_000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A listener may add or remove listeners, or change the state, while being notified.
     */
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();

    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean released;
    /**
     * Position at startTimeMs; while playing the position runs on from there.
     */
    private long positionMs;
    private long startTimeMs;

    private final Runnable reportReady = new Runnable() {
        @Override
        public void run() {
            positionMs = getCurrentPosition();
            startTimeMs = SystemClock.uptimeMillis();
            playbackState = STATE_READY;
            scheduleEnd();
            notifyStateChanged();
        }
    };
    private final Runnable reachEnd = new Runnable() {
        @Override
        public void run() {
            positionMs = DURATION_MS;
            startTimeMs = SystemClock.uptimeMillis();
            playbackState = STATE_ENDED;
            notifyStateChanged();
        }
    };

    SimpleExoPlayer() {
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /**
     * No frame is ever rendered, so the video listener is never called.
     */
    public void setVideoListener(VideoListener listener) {
    }

    /**
     * Nothing is drawn on the surface.
     */
    public void setVideoSurfaceView(SurfaceView surfaceView) {
    }

    /**
     * Starts over from position 0; STATE_READY is reported on the main looper. A released player
     * stays idle.
     */
    public void prepare(MediaSource mediaSource) {
        if (released) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        positionMs = 0;
        startTimeMs = SystemClock.uptimeMillis();
        playbackState = STATE_BUFFERING;
        handler.post(reportReady);
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            positionMs = getCurrentPosition();
            startTimeMs = SystemClock.uptimeMillis();
            this.playWhenReady = playWhenReady;
            scheduleEnd();
            notifyStateChanged();
        }
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /**
     * A seek after the end makes the player ready again, reported on the main looper.
     */
    public void seekTo(long positionMs) {
        this.positionMs = Math.max(0, Math.min(positionMs, DURATION_MS));
        startTimeMs = SystemClock.uptimeMillis();
        if (playbackState == STATE_ENDED) {
            playbackState = STATE_BUFFERING;
            handler.post(reportReady);
        }
        scheduleEnd();
    }

    public long getCurrentPosition() {
        if (isRunning()) {
            return Math.min(DURATION_MS, positionMs + SystemClock.uptimeMillis() - startTimeMs);
        }
        return positionMs;
    }

    public long getDuration() {
        return playbackState == STATE_READY || playbackState == STATE_ENDED ? DURATION_MS : C.TIME_UNSET;
    }

    /**
     * Drops the prepared media; the player is idle until prepared again.
     */
    public void stop() {
        handler.removeCallbacksAndMessages(null);
        positionMs = getCurrentPosition();
        playbackState = STATE_IDLE;
        notifyStateChanged();
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
        released = true;
        playbackState = STATE_IDLE;
    }

    private boolean isRunning() {
        return playWhenReady && playbackState == STATE_READY;
    }

    private void scheduleEnd() {
        handler.removeCallbacks(reachEnd);
        if (isRunning()) {
            handler.postDelayed(reachEnd, DURATION_MS - getCurrentPosition());
        }
    }

    /**
     * Every listener gets the state of the change, even if one before it changes the state again.
     */
    private void notifyStateChanged() {
        final boolean playWhenReady = this.playWhenReady;
        final int playbackState = this.playbackState;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    public interface VideoListener {
        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

        void onRenderedFirstFrame();

        void onVideoTracksDisabled();
    }
}
