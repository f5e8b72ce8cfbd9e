/*
 * Switches the target layout's resize mode by video orientation whenever the video size is
 * reported, and ignores the other video events.
 */
package io.calvaza.android.player.video.listener.video;

import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public class CroppingLayoutVideoListener implements SimpleExoPlayer.VideoListener {

    @NonNull private final FrameLayout wrapper;
    @NonNull private final AspectRatioFrameLayout target;

    public CroppingLayoutVideoListener(@NonNull FrameLayout wrapper, @NonNull AspectRatioFrameLayout target) {
        this.wrapper = wrapper;
        this.target = target;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // Portrait video such as 720x1280 keeps the width fixed. Landscape video such as 1280x720,
        // and equal sides including 0x0, keep the height fixed.
        if (height > width) {
            target.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
        } else {
            target.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
        }
    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onVideoTracksDisabled() {

    }
}
