/*
 * Builds a non-interactive image view for IMAGE assets and returns null for any other type. The
 * view shows the default placeholder, loads from the asset URI and is scaled with center-crop. The
 * pause and start callbacks are no-ops.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.media.MediaViewProvider;

public class MediaImageViewProvider implements MediaViewProvider {

    //region ---------- PUBLIC METHODS - MediaViewProvider ----------
    //==============================================================================================
    //   PUBLIC METHODS - MediaViewProvider
    //==============================================================================================

    @Override
    public View createViewFor(@NonNull Context context, @NonNull AssetUri uri) {
        if (uri.getType() == AssetType.IMAGE) {
            UrlImageView view = new UrlImageView(context);
            // The placeholder and scale type are set before loadAndFit starts loading the URI.
            view.useDefaultPlaceholder();
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.loadAndFit(uri.getUri());
            return view;
        }
        return null;
    }

    /**
     * Nothing to pause for an image view, so this stays empty and remains safe to call on foreign
     * views.
     */
    @Override
    public void onViewPause(@NonNull View view) {
    }

    @Override
    public void onViewStart(@NonNull View view) {
    }

    //endregion
}
