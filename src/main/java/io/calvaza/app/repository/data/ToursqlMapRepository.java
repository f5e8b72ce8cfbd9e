/*
 * Serves map data for tours: the list of tile maps, one tour's map items narrowed by a node filter
 * and the rules engine's visibility check, and the map items for the nodes held by the bookmark
 * collection bridge. Each database read goes through the private execute helper, which runs a
 * QueryFactory command on the DbConnectionManager's executor and turns the cursor into a list with
 * the matching converter. Every public chain ends by composing a transformer from the
 * TransformerProvider.
 */
package io.calvaza.app.repository.data;

import android.database.Cursor;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.app.mvp.bean.map.PoiMapItem;
import io.calvaza.app.mvp.bean.map.TileMap;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.data.MapRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;
import io.calvaza.app.repository.data.sql.QueryFactory;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Single;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * Implementation of the {@link MapRepository} interface using the Toursql api to fetch data.
 * <p/>
 * All {@link DatabaseCommand}'s are created by a {@link QueryFactory} implementation and executed through the
 * {@link DbConnectionManager}.
 */
public class ToursqlMapRepository implements MapRepository {
    @NotNull
    private final DbConnectionManager dbConnectionManager;
    @NotNull
    private final QueryFactory queryFactory;
    @NotNull
    private final CollectionBridge bookmarkBridge;
    @NotNull
    private final TransformerProvider transformerProvider;
    @NotNull
    private final JsContextBridge jsContextBridge;
    /**
     * Turns a map-items cursor into PoiMapItem objects; shared by mapItems and mapBookmarks.
     */
    @NotNull
    private final Converter<Cursor, List<PoiMapItem>> cursorToMapItemsListConverter;
    /**
     * Turns the maps cursor into TileMap objects; used only by allMaps.
     */
    @NotNull
    private final Converter<Cursor, List<TileMap>> cursorToMapListConverter;

    public ToursqlMapRepository(@NotNull DbConnectionManager dbConnectionManager, @NotNull QueryFactory queryFactory,
            @NotNull CollectionBridge bookmarkBridge, @NotNull TransformerProvider transformerProvider,
            @NotNull JsContextBridge jsContextBridge,
            @NotNull Converter<Cursor, List<PoiMapItem>> cursorToMapItemsListConverter,
            @NotNull Converter<Cursor, List<TileMap>> cursorToMapListConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.queryFactory = queryFactory;
        this.bookmarkBridge = bookmarkBridge;
        this.transformerProvider = transformerProvider;
        this.jsContextBridge = jsContextBridge;
        this.cursorToMapItemsListConverter = cursorToMapItemsListConverter;
        this.cursorToMapListConverter = cursorToMapListConverter;
    }

    @Override
    @NotNull
    public Single<List<TileMap>> allMaps() {
        // The maps query is built at once but runs only when the returned Single is subscribed,
        // because execute defers it.
        return execute(queryFactory.findMaps(), cursorToMapListConverter).compose(
                transformerProvider.getForSingleList(TileMap.class));
    }

    @Override
    @NotNull
    public Single<List<PoiMapItem>> mapItems(final @NotNull String tourId, final @NotNull NodeFilter filter) {
        // The query applies the NodeFilter; split then emits the list's items one by one so the
        // rules engine can drop each hidden point before toList regroups them. For example, three
        // queried items with one hidden give a list of two. toList on an empty stream still emits
        // an empty list, so toSingle does not fail when nothing survives.
        return execute(queryFactory.findMapItemsQuery(tourId, filter), cursorToMapItemsListConverter)
                .flatMapObservable(FuncInjector.<PoiMapItem>split())
                .filter(new Func1<PoiMapItem, Boolean>() {
                    @Override
                    public Boolean call(PoiMapItem mapItem) {
                        return jsContextBridge.isMapPoiVisible(mapItem.getPoi().getId());
                    }
                })
                .toList()
                .toSingle()
                .compose(transformerProvider.getForSingleList(PoiMapItem.class));
    }

    @Override
    @NotNull
    public Single<List<PoiMapItem>> mapBookmarks() {
        // The query can only be built once every bookmarked node id is gathered, which is why
        // toList and toSingle come before the flatMap. With no bookmarks, an empty id list is
        // passed to the query factory as is.
        return bookmarkBridge.getNodes()
                .flatMapObservable(FuncInjector.<CollectionNode>split())
                .map(new Func1<CollectionNode, String>() {
                    @Override
                    public String call(CollectionNode collectionNode) {
                        return collectionNode.getNodeId();
                    }
                })
                .toList()
                .toSingle()
                .flatMap(new Func1<List<String>, Single<List<PoiMapItem>>>() {
                    @Override
                    public Single<List<PoiMapItem>> call(List<String> nodeIds) {
                        return execute(queryFactory.findMapItemsInQuery(nodeIds), cursorToMapItemsListConverter);
                    }
                })
                .compose(transformerProvider.getForSingleList(PoiMapItem.class));
    }

    /**
     * Single.defer runs the blocking database call on each subscription rather than when the
     * Single is built; with Single.just alone, the query would execute immediately on the calling
     * thread. An exception thrown while executing is reported through the Single's error path.
     */
    private <E> Single<E> execute(@NotNull final DatabaseCommand command,
            @NotNull final Converter<Cursor, E> cursorConverter) {
        return Single.defer(new Func0<Single<E>>() {
            @Override
            public Single<E> call() {
                return Single
                        .just(dbConnectionManager.databaseExecutor().execute(command, cursorConverter));
            }
        });
    }
}
