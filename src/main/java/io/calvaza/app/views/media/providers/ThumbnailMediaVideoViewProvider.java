/*
 * For VIDEO assets, wraps a FixedVideoView in a DefaultVideoView and passes it the whole AssetUri;
 * other types get null. The lifecycle callbacks are no-ops, so a composite's pause and start calls
 * do not control playback of this view.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import io.calvaza.android.player.video.views.FixedVideoView;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.media.MediaViewProvider;
import io.calvaza.app.views.media.video.DefaultVideoView;

public class ThumbnailMediaVideoViewProvider implements MediaViewProvider {

    //region ---------- PUBLIC METHODS - MediaViewProvider ----------
    //==============================================================================================
    //   PUBLIC METHODS - MediaViewProvider
    //==============================================================================================

    @Override
    public View createViewFor(@NonNull Context context, @NonNull AssetUri uri) {
        if (uri.getType() == AssetType.VIDEO) {
            DefaultVideoView view = new DefaultVideoView(context, new FixedVideoView(context));
            // Unlike DefaultMediaVideoViewProvider, no VideoTrack is built here; the AssetUri
            // itself is passed to load.
            view.load(uri);
            return view;
        }
        return null;
    }

    @Override
    public void onViewPause(@NonNull View view) {
    }

    @Override
    public void onViewStart(@NonNull View view) {
    }

    //endregion
}
