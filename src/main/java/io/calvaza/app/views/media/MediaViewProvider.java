package io.calvaza.app.views.media;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import io.calvaza.app.mvp.bean.AssetUri;

/**
 * Provider interface responsible to create the views to display in an asset image gallery.
 */
public interface MediaViewProvider {

    /**
     * Creates the views which will display the media represented by the given
     * uri. This method should create the most appropriate view depending on the
     * type of the media.
     *
     * @param context  the context to use to create the view.
     * @param assetUri the uri of the media to display.
     * @return the most appropriate view to display the media.
     */
    View createViewFor(@NonNull Context context, @NonNull AssetUri assetUri);

    /**
     * Method called when a view starts being displayed.
     *
     * @param view a view created when createViewFor is invoked.
     */
    void onViewStart(@NonNull View view);

    /**
     * Method called when a previously started view is being hidden.
     *
     * @param view a view created when createViewFor is invoked.
     */
    void onViewPause(@NonNull View view);
}
