/*
 * Stacks a video player and a 56dp play button in one frame, with the button centred over the
 * video. The player's background colour and the button icon both come from the UI template. The
 * play button gets no click handler here, so callers reach it and the player through the getters
 * to wire up playback. load turns an AssetUri into a VideoTrack, using the asset id as the track
 * id, and hands it to the player.
 */
package io.calvaza.app.views.media.video;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.views.AbsVideoView;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.images.UrlImageView;

public class DefaultVideoView extends FrameLayout {

    @NonNull
    private final AbsVideoView videoView;
    @NonNull
    private final View playButton;

    public DefaultVideoView(@NonNull Context context) {
        // Builds a new AbsVideoView for the common case; the two-argument constructor lets a
        // caller supply its own player instead.
        this(context, new AbsVideoView(context));
    }

    public DefaultVideoView(@NonNull Context context, @NonNull AbsVideoView videoView) {
        super(context);
        this.videoView = videoView;
        playButton = createPlayButton();
        CalvazaUi.calvazaUiApplier().setBackgroundColor(videoView, "template.mobile2.medias.screen.background.color");
        // The video is added before the play button, so the button draws on top of it and receives
        // touches first.
        addView(videoView);
        addView(playButton);
    }

    @NonNull
    private View createPlayButton() {
        // A 56dp square, converted to pixels for the screen density; for example, 56dp becomes
        // 112px at density 2.0.
        LayoutParams params = new LayoutParams(DimensionUtils.dpToPx(56), DimensionUtils.dpToPx(56));
        params.gravity = Gravity.CENTER;
        UrlImageView playButton = new UrlImageView(getContext());
        playButton.setId(R.id.video_player_play);
        // The template gives a file path, which is turned into a file URI before UrlImageView
        // loads it.
        String icon = UriUtils.pathToFileUri(CalvazaUi.calvazaUiRetriever().getImagePath("template.mobile2.medias.slideshow.button.read.video.image"));
        playButton.load(icon);
        playButton.setLayoutParams(params);
        return playButton;
    }

    @NonNull
    public View getPlayButton() {
        return playButton;
    }

    @NonNull
    public AbsVideoView getVideoView() {
        return videoView;
    }

    public void load(@NonNull AssetUri assetUri) {
        // The asset id becomes the track id, which the statistics listener later sends as the
        // event attribute.
        videoView.load(VideoTrack.Builder.videoTrack().withTrackId(assetUri.getAssetId()).withUri(assetUri.getUri()).build());
    }
}
