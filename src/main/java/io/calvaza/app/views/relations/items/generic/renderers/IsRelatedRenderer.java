/*
 * Styles a generic "is related" relation item with the same two-column layout and default icon URL
 * conversion as the author renderer. It differs only in the theme key that supplies its background
 * colour, and the secondary icon keeps the inherited empty behaviour.
 */
package io.calvaza.app.views.relations.items.generic.renderers;

import android.support.annotation.NonNull;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.app.R;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.images.UrlImageView;
import io.calvaza.app.views.relations.items.generic.GenericRelationView;

/**
 * Silences the unused-class warning for this renderer.
 */
@SuppressWarnings("unused")
public class IsRelatedRenderer extends NoOpGenericRelationRenderer {

    @Override
    public int layoutId() {
        return R.layout.view_relation_2_cols;
    }

    @Override
    public void configureView(@NonNull final GenericRelationView view) {
        CalvazaUi.calvazaUiApplier().setBackgroundColor(
                view, "template.mobile2.pois.detail.screen.relation.isRelated.background.color"
        );
    }

    @Override
    public void configurePrimaryIconFor(
            final UrlImageView imageView, @NonNull final RelatedPoiItem relatedPoi
    ) {
        imageView.setUrlTransformer(ConverterInjector.urlToDefaultUrlConverter());
    }
}
