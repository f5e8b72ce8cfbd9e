/*
 * Video view whose wrapper takes its aspect ratio from the video and picks a resize mode by
 * orientation: fixed width for portrait, fixed height otherwise. Each load starts playback at 3
 * seconds.
 */
package io.calvaza.android.player.video.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;

import io.calvaza.android.player.video.listener.video.CompositeVideoListener;
import io.calvaza.android.player.video.listener.video.CroppingLayoutVideoListener;
import io.calvaza.android.player.video.listener.video.SettingLayoutRatioVideoListener;
import io.calvaza.android.player.video.models.VideoTrack;

public class FixedVideoView extends AbsVideoView {


    public FixedVideoView(Context context) {
        this(context, null);
    }

    public FixedVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Replaces the base class's ratio-only listener, since the player keeps one video
        // listener. The composite sets the ratio first, then the resize mode.
        setPlayerVideoListener(CompositeVideoListener.compositeVideoListener(
                new SettingLayoutRatioVideoListener(wrapper),
                new CroppingLayoutVideoListener(this, wrapper)));
        // Fixed height applies until the first size report may switch it.
        wrapper.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
    }

    @Override
    public boolean load(@Nullable VideoTrack videoTrack) {
        if (super.load(videoTrack)) {
            // Runs after super.load has prepared the track, so every reload, including the surface
            // callbacks, jumps to 3000 ms.
            player.seekTo(3_000);
            return true;
        }
        return false;
    }

}
