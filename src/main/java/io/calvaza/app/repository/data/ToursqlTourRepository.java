/*
 * Supplies tour data: lists of tours for the current locale narrowed by a node filter, single tour
 * summaries, and detailed tours with media and audio. Lists start from the tour ids for the
 * locale, load each node, test it in memory against the filter through NodeFilterApplier, and map
 * the survivors to BasicTour. Details chain two zipWith steps, first adding the merged image and
 * video assets as media, then adding the first audio asset. Reads go through NodeRepository and
 * AssetRepository, and each public chain ends with a TransformerProvider transformer.
 */
package io.calvaza.app.repository.data;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.BasicTour;
import io.calvaza.app.mvp.bean.DetailedTour;
import io.calvaza.app.mvp.filters.NodeCandidate;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.filters.NodeFilterApplier;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.data.TourRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;
import io.calvaza.app.mvp.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Implementation of the {@link TourRepository} interface using the Toursql api to fetch data.
 */
public class ToursqlTourRepository implements TourRepository {
    @NotNull
    private final NodeRepository nodeRepository;
    @NotNull
    private final AssetRepository assetRepository;
    @NotNull
    private final TransformerProvider transformerProvider;
    @NotNull
    private final JsContextBridge jsContextBridge;
    @NotNull
    private final AssetUriResolver assetUriResolver;
    @NotNull
    private final Converter<Asset, AssetType> assetToTypeConverter;
    @NotNull
    private final LocaleRepository localeRepository;
    /**
     * Tests a NodeFilter against a candidate built from node fields; all uses it in place of a SQL
     * filter.
     */
    @NotNull
    private final NodeFilterApplier nodeFilterApplier;

    public ToursqlTourRepository(@NotNull NodeRepository nodeRepository, @NotNull AssetRepository assetRepository,
            @NotNull TransformerProvider transformerProvider, @NotNull JsContextBridge jsContextBridge,
            @NotNull AssetUriResolver assetUriResolver,
            @NotNull Converter<Asset, AssetType> assetToTypeConverter, @NotNull LocaleRepository localeRepository,
            @NotNull NodeFilterApplier nodeFilterApplier) {
        this.nodeRepository = nodeRepository;
        this.assetRepository = assetRepository;
        this.transformerProvider = transformerProvider;
        this.jsContextBridge = jsContextBridge;
        this.assetUriResolver = assetUriResolver;
        this.assetToTypeConverter = assetToTypeConverter;
        this.localeRepository = localeRepository;
        this.nodeFilterApplier = nodeFilterApplier;
    }

    @Override
    @NotNull
    public Single<List<BasicTour>> all(final @NotNull NodeFilter filter) {
        // The locale is read when all is called. flatMap merges the per-node lookups, so the list
        // may follow completion order rather than id order if lookups emit asynchronously, and one
        // failing lookup fails the whole list.
        return nodeRepository.tourIdsByLang(localeRepository.getLocale())
                .flatMapObservable(FuncInjector.<String>split())
                .flatMap(new Func1<String, Observable<NodeData>>() {
                    @Override
                    public Observable<NodeData> call(String id) {
                        return nodeRepository.nodeById(id).toObservable();
                    }
                })
                .filter(new Func1<NodeData, Boolean>() {
                    @Override
                    public Boolean call(NodeData nodeData) {
                        // The candidate carries only title, subject, description and tags, so the
                        // filter can match on those four fields and never on the id.
                        return nodeFilterApplier.applyTo(filter, NodeCandidate.Builder.nodeCandidate()
                                .withTitle(nodeData.getTitle())
                                .withSubject(nodeData.getSubject())
                                .withDescription(nodeData.getDescription())
                                .withTags(nodeData.getTags())
                                .build());
                    }
                })
                .map(new Func1<NodeData, BasicTour>() {
                    @Override
                    public BasicTour call(NodeData nodeData) {
                        // Surviving tours keep only id, title and subject; toList emits an empty
                        // list when none pass.
                        return BasicTour.Builder.basicTour()
                                .withId(nodeData.getId())
                                .withTitle(nodeData.getTitle())
                                .withSubject(nodeData.getSubject())
                                .build();
                    }
                })
                .toList()
                .toSingle()
                .compose(transformerProvider.getForSingleList(BasicTour.class));
    }

    @Override
    @NotNull
    public Single<BasicTour> get(@NotNull String id) {
        // Builds a summary from the node's id, title and subject, without assets or rules-engine
        // calls.
        return nodeRepository.nodeById(id)
                .map(new Func1<NodeData, BasicTour>() {
                    @Override
                    public BasicTour call(NodeData nodeData) {
                        return BasicTour.Builder.basicTour()
                                .withId(nodeData.getId())
                                .withTitle(nodeData.getTitle())
                                .withSubject(nodeData.getSubject())
                                .build();
                    }
                })
                .compose(transformerProvider.getForSingleClass(BasicTour.class));
    }

    @Override
    @NotNull
    public Single<DetailedTour> details(final @NotNull String id) {
        // The first pass takes node fields and the rules engine's main action; media and audio are
        // added by the two zipWith steps that follow, and all three asset queries use the locale
        // read when details is called.
        return nodeRepository.nodeById(id)
                .map(new Func1<NodeData, DetailedTour>() {
                    @Override
                    public DetailedTour call(NodeData nodeData) {
                        return DetailedTour.Builder.detailedTour(id)
                                .withTitle(nodeData.getTitle())
                                .withSubject(nodeData.getSubject())
                                .withDescription(nodeData.getDescription())
                                .withMainAction(jsContextBridge.getTourMainAction(id))
                                .build();
                    }
                })
                .zipWith(FuncInjector.mergeList(assetRepository.assetByRelation(id, "image/%", localeRepository.getLocale()),
                        assetRepository.assetByRelation(id, "video/%", localeRepository.getLocale())),
                        new Func2<DetailedTour, List<Asset>, DetailedTour>() {
                            @Override
                            public DetailedTour call(DetailedTour tour, List<Asset> assets) {
                                // mergeList yields one asset list from the image and video
                                // queries; each entry becomes an AssetUri resolved with
                                // Usage.GLOBAL, with no usage check because only those two
                                // relation patterns were queried.
                                final List<AssetUri> assetUris = new ArrayList<>();
                                for (Asset asset : assets) {
                                    assetUris.add(AssetUri.Builder.assetUri()
                                            .withAssetId(asset.getAssetId())
                                            .withUri(UriUtils.uriToString(assetUriResolver.resolveUriFor(Usage.GLOBAL, asset)))
                                            .withType(assetToTypeConverter.convert(asset))
                                            .build());
                                }
                                // Rebuilds the tour with the media list but no audio yet; the next
                                // zipWith adds it.
                                return DetailedTour.Builder.detailedTour(id)
                                        .withTitle(tour.getTitle())
                                        .withSubject(tour.getSubject())
                                        .withDescription(tour.getDescription())
                                        .withMainAction(tour.getMainAction())
                                        .withMediaUris(assetUris)
                                        .build();
                            }
                        })
                .zipWith(assetRepository.assetByRelation(id, "audio/%", localeRepository.getLocale()),
                        new Func2<DetailedTour, List<Asset>, DetailedTour>() {
                            @Override
                            public DetailedTour call(DetailedTour tour, List<Asset> assets) {
                                // Only the first audio asset is used; the null branch below covers
                                // a list with no first item.
                                final Asset audioAsset = CollectionUtils.firstItemOrNull(assets);
                                final AssetUri audioUri;
                                if (audioAsset != null) {
                                    audioUri = AssetUri.Builder.assetUri()
                                            .withAssetId(audioAsset.getAssetId())
                                            .withUri(UriUtils.uriToString(assetUriResolver.resolveUriFor(Usage.GLOBAL, audioAsset)))
                                            .withType(assetToTypeConverter.convert(audioAsset))
                                            .build();
                                } else {
                                    // A tour without audio keeps a null audio URI instead of
                                    // failing.
                                    audioUri = null;
                                }

                                // Rebuilds once more, copying the media URIs from the previous
                                // step so they are not lost when the audio is added.
                                return DetailedTour.Builder.detailedTour(id)
                                        .withTitle(tour.getTitle())
                                        .withSubject(tour.getSubject())
                                        .withDescription(tour.getDescription())
                                        .withMainAction(tour.getMainAction())
                                        .withMediaUris(tour.getMediaUris())
                                        .withAudio(audioUri)
                                        .build();
                            }
                        })
                .compose(transformerProvider.getForSingleClass(DetailedTour.class));
    }
}
