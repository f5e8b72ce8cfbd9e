/*
 * Supplies the layout and view setup for GenericRelationView: the layout resource to inflate, a
 * hook run once after inflation, and per-item configuration of the two icon views.
 */
package io.calvaza.app.views.relations.items.generic;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.views.images.UrlImageView;

public interface GenericRelationRenderer {

	@LayoutRes
	int layoutId();

	void configureView(@NonNull GenericRelationView view);

	void configurePrimaryIconFor(UrlImageView primaryIconView,
			@NonNull RelatedPoiItem relatedPoiItem);

	void configureSecondaryIconFor(UrlImageView secondaryIconView,
			@NonNull RelatedPoiItem relatedPoiItem);
}
