/*
 * Combines several MediaViewProviders behind one interface. View creation asks each provider in
 * the given order and keeps the first non-null view, while pause and start notifications go to
 * every provider. The providers shown here either ignore those calls or check the view's type
 * first, so a broadcast only reaches the one that owns the view.
 */
package io.calvaza.app.views.media.providers;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.views.media.MediaViewProvider;

import java.util.Arrays;
import java.util.List;

public class CompositeMediaViewProvider implements MediaViewProvider {

    @NonNull
    private final List<MediaViewProvider> mediaViewProviders;

    //region ---------- CONSTRUCTOR ----------
    //==============================================================================================
    //   CONSTRUCTION
    //==============================================================================================

    private CompositeMediaViewProvider(MediaViewProvider... mediaViewProviders) {
        // Arrays.asList gives a fixed-size list in varargs order, and that order is the priority
        // order for createViewFor.
        this.mediaViewProviders = Arrays.asList(mediaViewProviders);
    }

    /**
     * Passing no providers gives an empty list, and createViewFor then returns null for every uri.
     */
    public static CompositeMediaViewProvider compositeMediaViewProvider(MediaViewProvider... providers) {
        return new CompositeMediaViewProvider(providers);
    }

    //endregion

    //region ---------- PUBLIC METHODS - MediaViewProvider ----------
    //==============================================================================================
    //   PUBLIC METHODS - MediaViewProvider
    //==============================================================================================

    @Override
    public View createViewFor(@NonNull Context context, @NonNull AssetUri uri) {
        // Returns null when the list is empty or no provider matches. Example: with (image, video,
        // placeholder) and a VIDEO uri, the image provider returns null, the video provider's view
        // is returned, and the placeholder is never asked.
        View view = null;
        for (MediaViewProvider provider : mediaViewProviders) {
            view = provider.createViewFor(context, uri);
            if (view != null) {
                break;
            }
        }
        return view;
    }

    @Override
    public void onViewPause(@NonNull View view) {
        // Every provider is notified, not just the one that created the view, so each provider
        // must ignore views it does not recognise.
        for (MediaViewProvider provider : mediaViewProviders) {
            provider.onViewPause(view);
        }
    }

    @Override
    public void onViewStart(@NonNull View view) {
        for (MediaViewProvider provider : mediaViewProviders) {
            provider.onViewStart(view);
        }
    }

    //endregion
}
