/*
 * Styles a relation item shown as an "author of" link: the two-column relation layout, a
 * background colour looked up by a theme key, and a primary icon whose URL passes through the
 * default URL converter. The secondary icon keeps the empty behaviour inherited from the base
 * renderer.
 */
package io.calvaza.app.views.relations.items.generic.renderers;

import android.support.annotation.NonNull;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.relations.items.generic.GenericRelationView;

public class IsAuthorOfRenderer extends NoOpGenericRelationRenderer {

    @Override
    public int layoutId() {
        return R.layout.view_relation_2_cols;
    }

    @Override
    public void configureView(@NonNull final GenericRelationView view) {
        CalvazaUi.calvazaUiApplier().setBackgroundColor(
                view, "template.mobile2.pois.detail.screen.relation.authorOf.background.color"
        );
    }
    @Override
    public void configurePrimaryIconFor(
            final UrlImageView imageView, @NonNull final RelatedPoiItem relatedPoi
    ) {
        // Sets only the URL transformer; this method loads no image itself.
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
    }
}
