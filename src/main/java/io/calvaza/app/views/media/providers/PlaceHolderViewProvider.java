/*
 * Produces a fallback view for any asset, whatever its type: a black frame with an error icon
 * centered inside it. createViewFor never returns null, so placing this provider last in a
 * composite guarantees that some view is produced.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import io.calvaza.android.utils.DimensionUtils;
import io.calvaza.app.R;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.media.MediaViewProvider;

public class PlaceHolderViewProvider implements MediaViewProvider {

    //region ---------- PUBLIC METHODS - MediaViewProvider ----------
    //==============================================================================================
    //   PUBLIC METHODS - MediaViewProvider
    //==============================================================================================

    @Override
    public View createViewFor(@NonNull Context context, @NonNull AssetUri uri) {
        final FrameLayout frameLayout = new FrameLayout(context);
        // 0xFF000000 is opaque black in ARGB.
        frameLayout.setBackgroundColor(0xFF000000);

        final ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.ic_error);
        // The icon is a 56dp square, converted to pixels for the current display density.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DimensionUtils.dpToPx(56), DimensionUtils.dpToPx(56));
        imageView.setLayoutParams(layoutParams);
        // Gravity is set after setLayoutParams, but the same params object is mutated, so
        // centering still applies when the frame lays out its child.
        layoutParams.gravity = Gravity.CENTER;

        frameLayout.addView(imageView);
        return frameLayout;
    }

    @Override
    public void onViewPause(@NonNull View view) {
    }

    @Override
    public void onViewStart(@NonNull View view) {
    }

    //endregion
}
