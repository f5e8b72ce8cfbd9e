/*
 * Contract for turning a related item into a deferred DataHolder for GenericRelationView.
 */
package io.calvaza.app.views.relations.items.generic;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;

import rx.Single;

public interface GenericRelationBinder {

	Single<GenericRelationView.DataHolder> bind(RelatedPoiItem relatedPoiItem);
}
