/*
 * Creates a playable video view with controls for VIDEO assets and returns null for other types,
 * so a composite can try the next provider. The pause and start lifecycle callbacks map directly
 * to pause() and play() on that view.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import io.calvaza.android.player.video.models.VideoTrack;
import io.calvaza.android.player.video.views.AbsVideoView;
import io.calvaza.android.player.video.views.ExtendedVideoView;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.media.MediaViewProvider;

public class DefaultMediaVideoViewProvider implements MediaViewProvider {

    //region ---------- PUBLIC METHODS - MediaViewProvider ----------
    //==============================================================================================
    //   PUBLIC METHODS - MediaViewProvider
    //==============================================================================================

    @Override
    public View createViewFor(@NonNull Context context, @NonNull AssetUri uri) {

        if (uri.getType() == AssetType.VIDEO) {
            // The controls layout resource is given to the ExtendedVideoView at construction.
            AbsVideoView view = new ExtendedVideoView(context, R.layout.view_video_controls);
            // The asset id becomes the track id and the asset URI the track URI, and the track is
            // loaded as soon as the view is created.
            view.load(
                    VideoTrack.Builder.videoTrack()
                            .withTrackId(uri.getAssetId())
                            .withUri(uri.getUri())
                            .build()
            );
            return view;
        }
        return null;
    }

    @Override
    public void onViewPause(@NonNull View view) {
        // Views built by other providers arrive here through a composite, so anything that is not
        // an AbsVideoView is ignored.
        if (view instanceof AbsVideoView) {
            ((AbsVideoView) view).pause();
        }
    }

    @Override
    public void onViewStart(@NonNull View view) {
        if (view instanceof AbsVideoView) {
            ((AbsVideoView) view).play();
        }
    }

    //endregion
}
