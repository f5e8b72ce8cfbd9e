/*
 * Reactive access to bookmarked POIs: a stream of bookmarks as related items, a one-shot
 * membership check, and add and remove operations that only signal completion.
 */
package io.calvaza.app.mvp.managers;

import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;

import org.jetbrains.annotations.NotNull;

import rx.Completable;
import rx.Observable;
import rx.Single;

public interface BookmarkManager {

  @NotNull Observable<RelatedPoiItem> getBookmarks();

  @NotNull Single<Boolean> isBookmarked(@NotNull String poiId);

  @NotNull Completable addBookmark(@NotNull String poiId);

  @NotNull Completable removeBookmark(@NotNull String poiId);
}
