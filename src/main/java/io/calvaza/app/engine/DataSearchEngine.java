/*
 * Provides two reactive searches over a tour's nodes. searchPois loads the tour's nodes and drops
 * those that the JavaScript rules bridge hides from search. It keeps those that match the caller's
 * node filter, then fetches each remaining node's assets in the current locale to pick an icon,
 * and builds list items in node order. searchPoiIdIdentifiedBy resolves an external identifier to
 * a node id and confirms that the id belongs to the tour. Both pipelines finish by composing with
 * a transformer taken from the provider.
 */
package io.calvaza.app.engine;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.engine.SearchEngine;
import io.calvaza.app.mvp.filters.NodeCandidate;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.filters.NodeFilterApplier;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Single;
import rx.functions.Func0;
import rx.functions.Func1;

public class DataSearchEngine implements SearchEngine {
    @NonNull private final NodeRepository nodeRepository;
    @NonNull private final AssetRepository assetRepository;
    @NonNull private final TransformerProvider transformerProvider;
    @NonNull private final JsContextBridge jsContextBridge;
    @NonNull private final AssetUriResolver assetUriResolver;
    @NonNull private final LocaleRepository localeRepository;
    @NonNull private final NodeFilterApplier nodeFilterApplier;

    public DataSearchEngine(
            @NonNull NodeRepository nodeRepository,
            @NonNull AssetRepository assetRepository,
            @NonNull TransformerProvider transformerProvider,
            @NonNull JsContextBridge jsContextBridge,
            @NonNull AssetUriResolver assetUriResolver,
            @NonNull LocaleRepository localeRepository,
            @NonNull NodeFilterApplier nodeFilterApplier) {

        this.nodeRepository = nodeRepository;
        this.assetRepository = assetRepository;
        this.transformerProvider = transformerProvider;
        this.jsContextBridge = jsContextBridge;
        this.assetUriResolver = assetUriResolver;
        this.localeRepository = localeRepository;
        this.nodeFilterApplier = nodeFilterApplier;
    }

    @Override
    public Observable<List<PoiListItem>> searchPois(@NotNull final String tourId, @NotNull final NodeFilter nodeFilter) {
        // Deferring makes the repository query and the bridge calls run again on each
        // subscription, instead of once when searchPois is called.
        return Observable.defer(new Func0<Observable<List<PoiListItem>>>() {
            @Override
            public Observable<List<PoiListItem>> call() {
                // The node list is split into single nodes so each can be filtered and mapped on
                // its own; toList at the end gathers them back into one list, which is empty if no
                // node passes.
                return nodeRepository.nodesByTour(tourId)
                        .flatMapObservable(FuncInjector.split())
                        .filter(new Func1<NodeData, Boolean>() {
                            @Override
                            public Boolean call(NodeData nodeData) {
                                // First gate: a node that the rules bridge marks as not visible in
                                // search never reaches the text and tag filter.
                                return jsContextBridge.isSearchPoiVisible(nodeData.getId());
                            }
                        })
                        .filter(new Func1<NodeData, Boolean>() {
                            @Override
                            public Boolean call(NodeData nodeData) {
                                // Only the four fields the filter inspects are copied into a
                                // candidate, so the applier never sees the node itself.
                                return nodeFilterApplier.applyTo(nodeFilter, NodeCandidate.Builder.nodeCandidate()
                                        .withTitle(nodeData.getTitle())
                                        .withSubject(nodeData.getSubject())
                                        .withDescription(nodeData.getDescription())
                                        .withTags(nodeData.getTags())
                                        .build());
                            }
                        })
                        .concatMap(new Func1<NodeData, Observable<PoiListItem>>() {
                            @Override
                            public Observable<PoiListItem> call(final NodeData nodeData) {
                                // concatMap, unlike flatMap, subscribes to each asset lookup only
                                // after the previous one completes, so the items keep the same
                                // order as the nodes.
                                return assetRepository.assetByRelation(nodeData.getId(), "%", localeRepository.getLocale())
                                        .map(new Func1<List<Asset>, PoiListItem>() {
                                            @Override
                                            public PoiListItem call(List<Asset> assets) {
                                                // Stays null, and the item then has no image, when
                                                // the bridge gives no usage or no asset carries that
                                                // usage.
                                                String imageUrl = null;
                                                String usage = jsContextBridge.getSearchPoiIconUsage(nodeData.getId());

                                                if (usage != null) {
                                                    // The loop does not break, so when several assets
                                                    // share the usage the last one wins; for usages A,
                                                    // B, A with A requested, the third asset's URI is
                                                    // used.
                                                    for (Asset asset : assets) {
                                                        if (usage.equals(asset.getUsage())) {
                                                            // The URI is always resolved in the global usage
                                                            // scope, whichever usage matched, and is then turned
                                                            // into a string.
                                                            imageUrl = UriUtils.uriToString(assetUriResolver.resolveUriFor(Usage.GLOBAL, asset));
                                                        }
                                                    }
                                                }

                                                return PoiListItem.Builder.poiListItem()
                                                        .withId(nodeData.getId())
                                                        .withTitle(nodeData.getTitle())
                                                        .withSubject(nodeData.getSubject())
                                                        .withImageUrl(imageUrl)
                                                        .build();
                                            }
                                        }).toObservable();
                            }
                        }).toList();
            }
        }).compose(transformerProvider.getForList(PoiListItem.class));
    }

    @Override
    public Single<String> searchPoiIdIdentifiedBy(@NotNull final String tourId, @NotNull String identifier) {
        // The identifier is resolved to a node id in the current locale, and that id is then
        // checked against the tour's node list.
        return nodeRepository.nodeIdByIdentifier(identifier, localeRepository.getLocale())
                .flatMapObservable(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(final String id) {
                        return nodeRepository.nodesByTour(tourId)
                                .flatMapObservable(new Func1<List<NodeData>, Observable<String>>() {
                                    @Override
                                    public Observable<String> call(List<NodeData> nodes) {
                                        // Linear scan of the tour's nodes; an id that exists only
                                        // in another tour counts as no match.
                                        for (NodeData node : nodes) {
                                            if (node.getId().equals(id)) {
                                                return Observable.just(id);
                                            }
                                        }
                                        // Emitting nothing makes first() fail with a
                                        // no-such-element error, so the returned Single errors
                                        // rather than yielding null when the node is outside the
                                        // tour.
                                        return Observable.empty();
                                    }
                                });
                    }
                })
                .first()
                .toSingle()
                .compose(transformerProvider.getForSingleClass(String.class));
    }
}
