/*
 * Creates a zoomable image view with the default placeholder for IMAGE assets and returns null for
 * other types. On pause it resets the zoom, so the view is unzoomed when shown again; start does
 * nothing.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.images.UrlTouchImageView;
import io.calvaza.app.views.media.MediaViewProvider;

public class ZoomableImageMediaViewProvider implements MediaViewProvider {

    //region ---------- PUBLIC METHODS - MediaViewProvider ----------
    //==============================================================================================
    //   PUBLIC METHODS - MediaViewProvider
    //==============================================================================================

    @Override
    public View createViewFor(@NonNull Context context, @NonNull AssetUri uri) {
        if (uri.getType() == AssetType.IMAGE) {
            UrlTouchImageView view = new UrlTouchImageView(context);
            view.useDefaultPlaceholder();
            view.load(uri.getUri());
            return view;
        }
        return null;
    }

    @Override
    public void onViewPause(@NonNull View view) {
        // Only UrlTouchImageView instances are reset, because a composite forwards views from
        // every provider.
        if (view instanceof UrlTouchImageView) {
            ((UrlTouchImageView) view).resetZoom();
        }
    }

    @Override
    public void onViewStart(@NonNull View view) {
    }

    //endregion
}
