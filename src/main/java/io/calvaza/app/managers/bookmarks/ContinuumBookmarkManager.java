/*
 * Implements bookmarks on a CollectionBridge, with every result wrapped in a TransformerProvider
 * transformer. getBookmarks loads the stored collection nodes, looks up each node's data in the
 * NodeRepository, and emits it as a RelatedPoiItem of type HAS_BOOKMARK whose aspects are
 * converted from raw strings. isBookmarked, addBookmark and removeBookmark pass the POI id
 * straight to the bridge.
 */
package io.calvaza.app.managers.bookmarks;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.managers.BookmarkManager;
import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import rx.Completable;
import rx.Observable;
import rx.Single;
import rx.functions.Func1;

public class ContinuumBookmarkManager implements BookmarkManager
{
    @NotNull
    private final CollectionBridge bridge;

    @NotNull
    private final NodeRepository nodeRepository;

    /**
     * Turns a node's raw aspect strings into the Aspect set put on each bookmark item.
     */
    @NotNull
    private final Converter<Collection<String>, Set<Aspect>> rawAspectsToAspectsConverter;

    @NotNull
    private final TransformerProvider transformerProvider;

    public ContinuumBookmarkManager(@NotNull CollectionBridge bridge,
                                    @NotNull NodeRepository nodeRepository,
                                    @NotNull TransformerProvider transformerProvider,
                                    @NotNull Converter<Collection<String>, Set<Aspect>> rawAspectsToAspectsConverter
                                   )
    {
        this.bridge = bridge;
        this.nodeRepository = nodeRepository;
        this.transformerProvider = transformerProvider;
        this.rawAspectsToAspectsConverter = rawAspectsToAspectsConverter;
    }

    @NotNull
    @Override
    public Observable<RelatedPoiItem> getBookmarks()
    {
        // flatMap does not promise that items keep the order of the stored collection when lookups
        // finish asynchronously. A node whose lookup fails ends the whole stream with that error
        // rather than being skipped.
        return bridge.getNodes()
                     .flatMapObservable(FuncInjector.<CollectionNode>split())
                     .flatMap(new Func1<CollectionNode, Observable<NodeData>>()
                              {
                                  @Override
                                  public Observable<NodeData> call(CollectionNode collectionNode)
                                  {
                                      return nodeRepository.nodeById(collectionNode.getNodeId())
                                                           .toObservable();
                                  }
                              }
                             )
                     .map(new Func1<NodeData, RelatedPoiItem>()
                          {
                              @Override
                              public RelatedPoiItem call(NodeData nodeData)
                              {
                                  // The item's POI id comes from the looked-up node data, not from
                                  // the collection node.
                                  return RelatedPoiItem.Builder.relatedPoiItem().withPoiId(nodeData.getId())
                                                         .withAspects(rawAspectsToAspectsConverter.convert(nodeData.getAspects()))
                                                         .withType(RelationType.HAS_BOOKMARK)
                                                         .build();
                              }
                          }
                         )
                     .compose(transformerProvider.getForClass(RelatedPoiItem.class));
    }

    @NotNull
    @Override
    public Single<Boolean> isBookmarked(@NotNull String poiId)
    {
        // Each call applies the provider's transformer for its own kind, so Observable, Single and
        // Completable results each get their matching transformer.
        return bridge.isIn(poiId)
                     .compose(transformerProvider.getForSingleClass(Boolean.class));
    }

    @NotNull
    @Override
    public Completable addBookmark(@NotNull String poiId)
    {
        return bridge.add(poiId)
                     .compose(transformerProvider.getForCompletable());
    }

    @NotNull
    @Override
    public Completable removeBookmark(@NotNull String poiId)
    {
        return bridge.remove(poiId)
                     .compose(transformerProvider.getForCompletable());
    }
}
