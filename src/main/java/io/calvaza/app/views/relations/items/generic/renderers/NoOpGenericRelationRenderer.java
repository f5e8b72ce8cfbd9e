/*
 * Base renderer whose every method does nothing, so subclasses override only the hooks they need
 * and inherit empty defaults for the rest.
 */
package io.calvaza.app.views.relations.items.generic.renderers;

import android.support.annotation.NonNull;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.relations.items.generic.GenericRelationRenderer;
import io.calvaza.app.views.relations.items.generic.GenericRelationView;

class NoOpGenericRelationRenderer implements GenericRelationRenderer {

    @Override
    public int layoutId() {
        // Zero is never a valid Android resource id, so a subclass that shows a view has to
        // override this.
        return 0;
    }

    @Override
    public void configureView(@NonNull final GenericRelationView view) {}

    @Override
    public void configurePrimaryIconFor(
            final UrlImageView imageView, @NonNull final RelatedPoiItem relatedPoi
    ) {

    }

    @Override
    public void configureSecondaryIconFor(
            final UrlImageView imageView, @NonNull final RelatedPoiItem relatedPoi
    ) {

    }
}
