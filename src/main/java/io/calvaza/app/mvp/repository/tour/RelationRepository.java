/*
 * Resolves items linked to points of interest as RxJava Singles. It returns related POIs within a
 * tour, a single POI list item, and artwork, text and person items by their ids.
 */
package io.calvaza.app.mvp.repository.tour;

import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;
import io.calvaza.app.mvp.bean.aspects.PersonItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.aspects.TextItem;

import java.util.List;

import rx.Single;

public interface RelationRepository {

    /**
     * Although these methods are named observe, each returns a Single, which emits at most one
     * value.
     */
    Single<List<RelatedPoiItem>> observeRelatedPoiItem(String tourId, String poiId);

    /**
     * This one-argument overload yields one PoiListItem instead of a list of RelatedPoiItem.
     */
    Single<PoiListItem> observeRelatedPoiItem(String poiId);

    Single<ArtworkItem> observeArtworkItem(String artworkId);

    Single<TextItem> observeTextItem(String textId);

    Single<PersonItem> observePersonItem(String personId);
}
