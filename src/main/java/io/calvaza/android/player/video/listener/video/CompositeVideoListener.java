/*
 * Fans each video event out to a fixed list of video listeners, so that a player holding a single
 * video listener can drive several at once. The static factory takes the listeners as varargs, and
 * each callback forwards its arguments unchanged to every listener in argument order.
 */
package io.calvaza.android.player.video.listener.video;

import android.support.annotation.NonNull;

import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Arrays;
import java.util.List;

public class CompositeVideoListener implements SimpleExoPlayer.VideoListener {

    @NonNull private final List<SimpleExoPlayer.VideoListener> listeners;

    private CompositeVideoListener(SimpleExoPlayer.VideoListener... listeners) {
        // The argument order is the delivery order. An empty argument list yields a listener that
        // does nothing.
        this.listeners = Arrays.asList(listeners);
    }

    /**
     * Returned as the interface type, so callers can pass the result straight to a player's single
     * video-listener slot.
     */
    public static SimpleExoPlayer.VideoListener compositeVideoListener(SimpleExoPlayer.VideoListener... listeners) {
        return new CompositeVideoListener(listeners);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        for (SimpleExoPlayer.VideoListener listener : listeners) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onRenderedFirstFrame() {
        for (SimpleExoPlayer.VideoListener listener : listeners) {
            listener.onRenderedFirstFrame();
        }
    }

    @Override
    public void onVideoTracksDisabled() {
        for (SimpleExoPlayer.VideoListener listener : listeners) {
            listener.onVideoTracksDisabled();
        }
    }
}
