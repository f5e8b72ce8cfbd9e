/*
 * Supplies point-of-interest data for tours: filtered lists, bookmarked points, single summaries,
 * full details with media and audio, and live-translation server info. List and live-info reads
 * run through the private execute helper against the tour database, and list items then pass the
 * rules engine's visibility check. Summaries and details start from the node repository, and
 * details join the node's fields with its assets in the current locale. The rules engine also
 * supplies the main action and whether a previous or next point exists. Each public chain ends
 * with a TransformerProvider transformer.
 */
package io.calvaza.app.repository.data;

import android.database.Cursor;
import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.manager.tourdata.utils.SqlUtils;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.mvp.bean.DetailedPoi;
import io.calvaza.app.mvp.bean.LiveServerInfo;
import io.calvaza.app.mvp.filters.NodeFilter;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.data.PoiRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;
import io.calvaza.app.repository.data.sql.QueryFactory;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Single;
import rx.functions.Func0;
import rx.functions.Func1;

/**
 * Implementation of the {@link PoiRepository} interface using the Toursql api to fetch data.
 * <p/>
 * All {@link DatabaseCommand}'s are created by a {@link QueryFactory} implementation and executed through the
 * {@link DbConnectionManager}.
 */
public class ToursqlPoiRepository implements PoiRepository {

    /**
     * Joins live-translation rows to their Dublin Core title on pid; the one placeholder is bound
     * to the requested id, so only rows for that pid are read.
     */
    private static final String QUERY_LIVE_INFO = "SELECT " +
                                                  " lt.*, " +
                                                  " dc.title " +
                                                  " FROM " +
                                                  " LIVE_TRANSLATE lt, " +
                                                  " DUBLIN_CORE dc " +
                                                  " WHERE dc.pid = lt.pid AND dc.pid = ?";

    @NotNull
    private final DbConnectionManager dbConnectionManager;
    @NotNull
    private final NodeRepository nodeRepository;
    @NotNull
    private final AssetRepository assetRepository;
    @NotNull
    private final LocaleRepository localeRepository;
    @NotNull
    private final AssetUriResolver assetUriResolver;
    @NotNull
    private final QueryFactory queryFactory;
    @NotNull
    private final CollectionBridge bookmarkBridge;
    @NotNull
    private final TransformerProvider transformerProvider;
    @NotNull
    private final JsContextBridge jsContextBridge;
    /**
     * Maps an asset to the AssetType stored in each AssetUri built by details.
     */
    @NotNull
    private final Converter<Asset, AssetType> assetToTypeConverter;
    /**
     * Converts a point query cursor into BasicPoi items; used by all and bookmarks.
     */
    @NotNull
    private final Converter<Cursor, List<BasicPoi>> cursorToBasicPoiListConverter;
    /**
     * Converts the live-translation cursor into one LiveServerInfo; getLiveTranslateInfo also
     * copes with a null result from it.
     */
    @NotNull
    private final Converter<Cursor, LiveServerInfo> cursorToLiveServerInfoConverter;

    public ToursqlPoiRepository(@NotNull DbConnectionManager dbConnectionManager,
            @NotNull NodeRepository nodeRepository, @NotNull AssetRepository assetRepository,
            @NotNull LocaleRepository localeRepository, @NotNull AssetUriResolver assetUriResolver,
            @NotNull QueryFactory queryFactory, @NotNull CollectionBridge bookmarkBridge,
            @NotNull TransformerProvider transformerProvider, @NotNull JsContextBridge jsContextBridge,
            @NotNull Converter<Asset, AssetType> assetToTypeConverter,
            @NotNull Converter<Cursor, List<BasicPoi>> cursorToBasicPoiListConverter,
            @NotNull Converter<Cursor, LiveServerInfo> cursorToLiveServerInfoConverter) {
        this.dbConnectionManager = dbConnectionManager;
        this.nodeRepository = nodeRepository;
        this.assetRepository = assetRepository;
        this.localeRepository = localeRepository;
        this.assetUriResolver = assetUriResolver;
        this.queryFactory = queryFactory;
        this.bookmarkBridge = bookmarkBridge;
        this.transformerProvider = transformerProvider;
        this.jsContextBridge = jsContextBridge;
        this.assetToTypeConverter = assetToTypeConverter;
        this.cursorToBasicPoiListConverter = cursorToBasicPoiListConverter;
        this.cursorToLiveServerInfoConverter = cursorToLiveServerInfoConverter;
    }

    @Override
    @NotNull
    public Single<List<BasicPoi>> all(@NotNull String tourId, @NotNull NodeFilter filter) {
        // SQL applies the NodeFilter, then each point is tested against the rules engine's list
        // visibility; isListPoiVisible is a different check from the map visibility used for map
        // items. An empty result still emits an empty list.
        return execute(queryFactory.findPoiQuery(tourId, filter), cursorToBasicPoiListConverter)
                .flatMapObservable(FuncInjector.<BasicPoi>split())
                .filter(new Func1<BasicPoi, Boolean>() {
                    @Override
                    public Boolean call(BasicPoi basicPoi) {
                        return jsContextBridge.isListPoiVisible(basicPoi.getId());
                    }
                })
                .toList()
                .toSingle()
                .compose(transformerProvider.getForSingleList(BasicPoi.class));
    }

    @Override
    @NotNull
    public Single<List<BasicPoi>> bookmarks() {
        // Bookmarked node ids are collected into one list before findPoiInQuery is built, since
        // the query needs the whole set; an empty bookmark collection gives an empty id list.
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
                .flatMap(new Func1<List<String>, Single<List<BasicPoi>>>() {
                    @Override
                    public Single<List<BasicPoi>> call(List<String> list) {
                        return execute(queryFactory.findPoiInQuery(list), cursorToBasicPoiListConverter);
                    }
                })
                .compose(transformerProvider.getForSingleList(BasicPoi.class));
    }

    @Override
    @NotNull
    public Single<BasicPoi> get(@NotNull String id) {
        // Builds a summary from the node record's id, title and subject only; no assets or
        // rules-engine calls are involved.
        return nodeRepository.nodeById(id)
                .map(new Func1<NodeData, BasicPoi>() {
                    @Override
                    public BasicPoi call(NodeData nodeData) {
                        return BasicPoi.Builder.basicPoi()
                                .withId(nodeData.getId())
                                .withTitle(nodeData.getTitle())
                                .withSubject(nodeData.getSubject())
                                .build();
                    }
                })
                .compose(transformerProvider.getForSingleClass(BasicPoi.class));
    }

    @Override
    @NotNull
    public Single<DetailedPoi> details(final @NotNull String id) {
        // The first map builds a DetailedPoi from node fields and the rules engine's main action,
        // and zipWith then adds the assets. The locale is read when details is called, not at
        // subscription. All assets matched by the "%/%" relation pattern are fetched in one call
        // and sorted by usage prefix below.
        return nodeRepository.nodeById(id)
                .map(nodeData -> DetailedPoi.Builder.detailedPoi(id)
                .withTitle(nodeData.getTitle())
                .withSubject(nodeData.getSubject())
                .withDescription(nodeData.getDescription())
                .withMainAction(jsContextBridge.getPoiMainAction(id))
                .withTags(nodeData.getTags())
                .build())
                .zipWith(assetRepository.assetByRelation(id, "%/%", localeRepository.getLocale()),
                        (detailedPoi, assets) -> {
                            // Images and videos are collected here in the order the asset list
                            // gives them.
                            List<AssetUri> mediaList = new ArrayList<>();
                            // Stays null unless an audio asset is found, so the result can carry
                            // no audio.
                            AssetUri audioUri = null;
                            for (Asset asset : assets) {
                                String usage = asset.getUsage();
                                // Assets whose usage is null are skipped entirely.
                                if (usage != null) {
                                    // Only the first audio asset is kept; a later one fails this
                                    // test and then also fails the image/video test, so it is
                                    // dropped. Example: usages audio/mp3, image/jpeg, audio/aac,
                                    // video/mp4 give audio from the first and media from the
                                    // second and fourth.
                                    if (audioUri == null && usage.startsWith("audio/")) {
                                        // Audio and media URIs are both resolved with Usage.GLOBAL
                                        // and typed by the asset converter.
                                        audioUri = AssetUri.Builder.assetUri()
                                                .withAssetId(asset.getAssetId())
                                                .withUri(UriUtils.uriToString(assetUriResolver
                                                        .resolveUriFor(Usage.GLOBAL, asset)))
                                                .withType(assetToTypeConverter.convert(asset))
                                                .build();
                                    } else if (usage.startsWith("image/") || usage.startsWith("video/")) {
                                        mediaList.add(AssetUri.Builder.assetUri()
                                                .withAssetId(asset.getAssetId())
                                                .withUri(UriUtils.uriToString(assetUriResolver.resolveUriFor(Usage.GLOBAL, asset)))
                                                .withType(assetToTypeConverter.convert(asset))
                                                .build());
                                    }
                                }
                            }
                            // The zip result must be rebuilt because the assets arrive separately;
                            // fields from the first pass are copied over. Previous and next
                            // availability are asked of the rules engine only here, after assets
                            // load. An empty asset list gives an empty media list and null audio.
                            return DetailedPoi.Builder.detailedPoi(id)
                                    .withTitle(detailedPoi.getTitle())
                                    .withSubject(detailedPoi.getSubject())
                                    .withDescription(detailedPoi.getDescription())
                                    .withMainAction(detailedPoi.getMainAction())
                                    .withMediaUris(mediaList)
                                    .withAudio(audioUri)
                                    .withTags(detailedPoi.getTags())
                                    .withPreviousPoi(jsContextBridge.hasPreviousPoi(id))
                                    .withNextPoi(jsContextBridge.hasNextPoi(id))
                                    .build();
                        }).compose(transformerProvider.getForSingleClass(DetailedPoi.class));
    }

    @Override
    @NotNull
    public Single<LiveServerInfo> getLiveTranslateInfo(@NonNull String id) {
        // The id is bound as the only query argument; the command is built at once but run on
        // subscription through execute.
        return execute(SqlUtils.query(QUERY_LIVE_INFO, new String[]{id}), cursorToLiveServerInfoConverter)
                .map(info -> {
                    // An info whose show id is null or empty is treated as absent and replaced by
                    // null, and a null from the converter passes through as null, so subscribers
                    // get null in both cases.
                    if (info != null && StringUtils.isEmptyOrNull(info.getShowId())) {
                        return null;
                    } else {
                        return info;
                    }
                }).compose(transformerProvider.getForSingleClass(LiveServerInfo.class));
    }

    /**
     * Defers the blocking database call to subscription time so each subscriber triggers its own
     * query; an exception while executing becomes the Single's error.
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
