/*
 * Builds the bookmark manager on a collection bridge tagged "bookmark" and combines it with the
 * node repository, Rx transformers and an aspects converter. Each call creates a new manager.
 */
package io.calvaza.app.injectors.managers;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.managers.bookmarks.ContinuumBookmarkManager;
import io.calvaza.app.mvp.managers.BookmarkManager;

import org.jetbrains.annotations.NotNull;

public class BookmarkManagerInjector {

	@NotNull
	public static BookmarkManager bookmarkManager() {
		return new ContinuumBookmarkManager(bookmarkBridge(), CalvazaData.nodeRepository(), RxInjectors.transformerProvider(), ConverterInjector.rawAspectsToAspectsConverter());
	}

	/**
	 * Kept public because TourRepositoryInjector hands a bridge with the same "bookmark" tag to
	 * the POI and map repositories.
	 */
	@NotNull
	public static CollectionBridge bookmarkBridge() {
		return CalvazaContinuum.taggedCollectionBridge("bookmark");
	}

}
