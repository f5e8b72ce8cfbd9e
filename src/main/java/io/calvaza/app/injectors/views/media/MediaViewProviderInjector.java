package io.calvaza.app.injectors.views.media;

import android.support.annotation.NonNull;

import io.calvaza.app.views.media.MediaViewProvider;
import io.calvaza.app.views.media.providers.MediaImageViewProvider;
import io.calvaza.app.views.media.providers.PlaceHolderViewProvider;
import io.calvaza.app.views.media.providers.ThumbnailMediaVideoViewProvider;

import static io.calvaza.app.views.media.providers.CompositeMediaViewProvider.compositeMediaViewProvider;

public class MediaViewProviderInjector {

    /**
     * Pagers that are not full screen show plain images and video thumbnails; the placeholder
     * comes last as it takes any asset.
     */
    @NonNull
    public static MediaViewProvider defaultMediaViewProvider() {
        // The placeholder takes any asset, so placing it earlier would hide the providers after
        // it.
        return compositeMediaViewProvider(
                new MediaImageViewProvider(),
                new ThumbnailMediaVideoViewProvider(),
                new PlaceHolderViewProvider());
    }
}
