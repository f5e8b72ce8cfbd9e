/*
 * Sets the layout's aspect ratio from each reported video size, corrected by the pixel aspect
 * ratio, and ignores the other video events.
 */
package io.calvaza.android.player.video.listener.video;

import android.support.annotation.NonNull;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

public class SettingLayoutRatioVideoListener implements SimpleExoPlayer.VideoListener {

    @NonNull private final AspectRatioFrameLayout layout;

    public SettingLayoutRatioVideoListener(@NonNull AspectRatioFrameLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // For example, 1920x1080 with a pixel ratio of 1.0 gives about 1.78. A zero height falls
        // back to a ratio of 1 instead of dividing by zero.
        layout.setAspectRatio(height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    @Override
    public void onRenderedFirstFrame(){

    }

    @Override
    public void onVideoTracksDisabled() {

    }
}
