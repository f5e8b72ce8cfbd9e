/*
 * Builds view models for a POI's related items from node relations, aspect data and assets, using
 * the current locale and rules-engine visibility. Each public method returns an Rx Single that
 * zips or chains repository calls, maps the results through builders and composes a transformer
 * from TransformerProvider. Artwork and text items are built twice: first with a blank author,
 * then rebuilt once authorFor resolves the authoredBy relation to a person. Image and icon URLs
 * come from the first asset whose usage matches, resolved to a URI.
 */
package io.calvaza.app.repository;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.NodeData;
import io.calvaza.android.manager.tourdata.models.beans.NodeType;
import io.calvaza.android.manager.tourdata.models.beans.Relation;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.aspects.ArtworkData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.PersonData;
import io.calvaza.android.manager.tourdata.models.beans.aspects.TextData;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AspectRepository;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.Aspect;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.bean.RelationType;
import io.calvaza.app.mvp.bean.aspects.ArtworkItem;
import io.calvaza.app.mvp.bean.aspects.PersonItem;
import io.calvaza.app.mvp.bean.aspects.RelatedPoiItem;
import io.calvaza.app.mvp.bean.aspects.TextItem;
import io.calvaza.app.mvp.injectors.rx.FuncInjector;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.tour.RelationRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rx.Observable;
import rx.Single;
import rx.functions.Func1;
import rx.functions.Func2;

public class DataRelationRepository implements RelationRepository {

    @NotNull
    private final AssetRepository assetRepository;
    @NotNull
    private final AspectRepository aspectRepository;
    @NotNull
    private final NodeRepository nodeRepository;
    @NotNull
    private final TransformerProvider transformerProvider;
    @NotNull
    private final JsContextBridge jsContextBridge;
    @NotNull
    private final AssetUriResolver assetUriResolver;
    /**
     * Gives the RelatedPoiItem type for a relation and may return null.
     */
    @NotNull
    private final Converter<Relation, RelationType> relationToTypeConverter;
    /**
     * Turns a relation's raw aspect strings into the Aspect set stored on each related item.
     */
    @NotNull
    private final Converter<Collection<String>, Set<Aspect>> rawAspectsToAspectsConverter;
    /**
     * Read when each query method is called, so a locale change applies from the next request on.
     */
    @NotNull
    private final LocaleRepository localeRepository;

    public DataRelationRepository(@NotNull NodeRepository nodeRepository,
                                  @NotNull AssetRepository assetRepository,
                                  @NotNull AspectRepository aspectRepository,
                                  @NotNull TransformerProvider transformerProvider,
                                  @NotNull JsContextBridge jsContextBridge,
                                  @NotNull AssetUriResolver assetUriResolver,
                                  @NotNull Converter<Relation, RelationType> relationToTypeConverter,
                                  @NotNull Converter<Collection<String>, Set<Aspect>> rawAspectsToAspectsConverter,
                                  @NotNull LocaleRepository localeRepository) {
        this.assetRepository = assetRepository;
        this.aspectRepository = aspectRepository;
        this.nodeRepository = nodeRepository;
        this.transformerProvider = transformerProvider;
        this.jsContextBridge = jsContextBridge;
        this.assetUriResolver = assetUriResolver;
        this.relationToTypeConverter = relationToTypeConverter;
        this.rawAspectsToAspectsConverter = rawAspectsToAspectsConverter;
        this.localeRepository = localeRepository;
    }

    /**
     * Turns the POI's relations into a stream. It keeps plain nodes that the rules engine marks
     * visible, converts each to a RelatedPoiItem and collects them back into a list. concatMap
     * preserves relation order. If nothing passes the filter, toList still emits an empty list, so
     * the Single succeeds with no items.
     */
    @Override
    public Single<List<RelatedPoiItem>> observeRelatedPoiItem(final String parentId, final String poiId) {
        return nodeRepository.relationsById(poiId, localeRepository.getLocale())
            .flatMapObservable(FuncInjector.split())
            .filter(new Func1<Relation, Boolean>() {
                @Override
                public Boolean call(Relation relation) {
                    // The node-type check runs first, so the bridge is only asked about node
                    // relations.
                    return relation.getNodeType() == NodeType.NODE && jsContextBridge.isRelativePoiVisible(relation.getNodeId());
                }
            })
            .concatMap(new Func1<Relation, Observable<RelatedPoiItem>>() {
                @Override
                public Observable<RelatedPoiItem> call(Relation relation) {
                    RelationType type = relationToTypeConverter.convert(relation);
                    // Relations without a known type are skipped
                    if (type == null) {
                        return Observable.empty();
                    }
                    // Only id, type and aspects are set here; title and images come from the
                    // single-id overload below.
                    return Observable.just(RelatedPoiItem.Builder.relatedPoiItem().withPoiId(relation.getNodeId())
                        .withType(type)
                        .withAspects(rawAspectsToAspectsConverter.convert(relation.getAspects()))
                        .build());
                }
            })
            .toList()
            .toSingle()
            .compose(transformerProvider.getForSingleList(RelatedPoiItem.class));
    }

    /**
     * Zips the node with all of its assets into one list item; Single.zip fails if either source
     * fails. The image uses the usage the rules engine reports for this POI, and the icon uses the
     * fixed list icon usage.
     */
    @Override
    public Single<PoiListItem> observeRelatedPoiItem(final String poiId) {
        return Single.zip(
            nodeRepository.nodeById(poiId),
            assetRepository.assetByRelation(poiId, "%", localeRepository.getLocale()),
            new Func2<NodeData, List<Asset>, PoiListItem>() {
                @Override
                public PoiListItem call(NodeData node, List<Asset> assets) {
                    return PoiListItem.Builder.poiListItem()
                        .withId(poiId)
                        .withTitle(node.getTitle())
                        .withSubject(node.getSubject())
                        .withImageUrl(imageUrlFor(poiId, assets))
                        .withIconUrl(iconUrlFor(poiId, assets))
                        .build();
                }
            }
        )
        .compose(transformerProvider.getForSingleClass(PoiListItem.class));
    }

    @Override
    public Single<PersonItem> observePersonItem(final String poiId) {
        return Single.zip(
            aspectRepository.getAsPerson(poiId),
            assetRepository.assetByRelation(poiId, "%", localeRepository.getLocale()),
            new Func2<PersonData, List<Asset>, PersonItem>() {
                @Override
                public PersonItem call(PersonData person, List<Asset> assets) {
                    // Birth "1850" with death "1910" gives "1850 - 1910". A death date alone gives
                    // "1910". When the death date is empty, the birth value is kept as returned,
                    // even if it is null.
                    String dates = person.getDateOfBirth();
                    if (StringUtils.isNotEmpty(person.getDateOfDeath())) {
                        if (StringUtils.isEmptyOrNull(dates)) {
                            dates = person.getDateOfDeath();
                        } else {
                            dates = dates + " - " + person.getDateOfDeath();
                        }
                    }

                    return PersonItem.Builder.personItem()
                        .withName(nameFor(person))
                        .withDates(dates)
                        .withImageUrl(imageUrlFor(poiId, assets))
                        .build();
                }
            }
        )
        .compose(transformerProvider.getForSingleClass(PersonItem.class));
    }

    /**
     * Zips the artwork aspect with its assets into an item with a blank author. It then flatMaps
     * to authorFor and rebuilds the item with the resolved name. A failing author lookup fails the
     * whole Single.
     */
    @Override
    public Single<ArtworkItem> observeArtworkItem(final String poiId) {
        return Single.zip(
            aspectRepository.getAsArtwork(poiId),
            assetRepository.assetByRelation(poiId, "%", localeRepository.getLocale()),
            new Func2<ArtworkData, List<Asset>, ArtworkItem>() {
                @Override
                public ArtworkItem call(ArtworkData artwork, List<Asset> assets) {
                    return ArtworkItem.Builder.artworkItem()
                        .withAuthor("")
                        .withTitle(nullSafeString(artwork.getTitle()))
                        .withCreationDate(artwork.getCreationDate())
                        .withImageUrl(imageUrlFor(poiId, assets))
                        .withIconUrl(iconUrlFor(poiId, assets))
                        .build();
                }
            })
            .flatMap(new Func1<ArtworkItem, Single<ArtworkItem>>() {
                @Override
                public Single<ArtworkItem> call(final ArtworkItem artworkItem) {
                    return authorFor(poiId)
                        .map(new Func1<PersonData, ArtworkItem>() {
                            @Override
                            public ArtworkItem call(PersonData person) {
                                // The builder makes a fresh item, so every field is copied across.
                                // A field added to ArtworkItem must also be copied here, or it is
                                // lost.
                                return ArtworkItem.Builder.artworkItem()
                                    .withAuthor(nameFor(person))
                                    .withTitle(nullSafeString(artworkItem.getTitle()))
                                    .withCreationDate(artworkItem.getCreationDate())
                                    .withImageUrl(artworkItem.getImageUrl())
                                    .withIconUrl(artworkItem.getIconUrl())
                                    .build();
                            }
                        });
                }
            })
            .compose(transformerProvider.getForSingleClass(ArtworkItem.class));
    }

    /**
     * Same two-stage build as the artwork item, for text aspects. Title, publication date and
     * collection come from the text data, and the author comes from authorFor.
     */
    @Override
    public Single<TextItem> observeTextItem(final String poiId) {
        return Single.zip(
            aspectRepository.getAsTextData(poiId),
            assetRepository.assetByRelation(poiId, "%", localeRepository.getLocale()),
            new Func2<TextData, List<Asset>, TextItem>() {
                @Override
                public TextItem call(TextData article, List<Asset> assets) {
                    return TextItem.Builder.textItem()
                        .withAuthor("")
                        .withTitle(nullSafeString(article.getTitle()))
                        .withPublicationDate(article.getDate())
                        .withCollection(article.getCollection())
                        .withImageUrl(imageUrlFor(poiId, assets))
                        .withIconUrl(iconUrlFor(poiId, assets))
                        .build();
                }
            })
            .flatMap(new Func1<TextItem, Single<TextItem>>() {
                @Override
                public Single<TextItem> call(final TextItem textItem) {
                    return authorFor(poiId)
                        .map(new Func1<PersonData, TextItem>() {
                            @Override
                            public TextItem call(PersonData person) {
                                // As with artwork, every field of the first item must be copied,
                                // collection included.
                                return TextItem.Builder.textItem()
                                    .withAuthor(nameFor(person))
                                    .withTitle(nullSafeString(textItem.getTitle()))
                                    .withPublicationDate(textItem.getPublicationDate())
                                    .withCollection(textItem.getCollection())
                                    .withImageUrl(textItem.getImageUrl())
                                    .withIconUrl(textItem.getIconUrl())
                                    .build();
                            }
                        });
                }
            })
            .compose(transformerProvider.getForSingleClass(TextItem.class));
    }

    /**
     * Only the first relation named authoredBy whose isSubject is false counts; later matches are
     * ignored. With no match, the empty person makes nameFor return "" instead of the Single
     * failing.
     */
    @NotNull
    private Single<PersonData> authorFor(String poiId) {
        return nodeRepository.relationsById(poiId, localeRepository.getLocale())
            .flatMap(new Func1<List<Relation>, Single<PersonData>>() {
                @Override
                public Single<PersonData> call(List<Relation> relations) {
                    for (Relation relation : relations) {
                        if ("authoredBy".equals(relation.getName()) && !relation.isSubject()) {
                            return aspectRepository.getAsPerson(relation.getNodeId());
                        }
                    }

                    // No author relation: fall back to an empty person
                    return Single.just(PersonData.Builder.personData().build());
                }
            });
    }

    /**
     * For example, given name "Ada" with a null last name joins to "Ada ", which is trimmed to
     * "Ada".
     */
    @NotNull
    private String nameFor(PersonData person) {
        // Missing names are treated as empty and surrounding spaces are dropped, so an empty
        // person gives "".
        return (nullSafeString(person.getGivenName()) + " " + nullSafeString(person.getLastName())).trim();
    }

    /**
     * The image usage is asked from the rules engine for each POI. A null usage yields no image
     * URL.
     */
    @Nullable
    private String imageUrlFor(@NotNull String poiId, @NotNull List<Asset> assets) {
        return uriForUsage(assets, jsContextBridge.getRelativePoiIconUsage(poiId));
    }

    @Nullable
    private String iconUrlFor(@NotNull String poiId, @NotNull List<Asset> assets) {
        // The icon always uses the fixed list-normal usage, whatever the POI.
        return uriForUsage(assets, "icon/list-normal");
    }

    /**
     * Returns the first matching asset's URI, resolved with Usage.GLOBAL. With a null usage or no
     * match it returns null, and the builders receive that as an absent URL.
     */
    @Nullable
    private String uriForUsage(@NotNull List<Asset> assets, @Nullable String usage) {
        if (usage != null) {
            for (Asset asset : assets) {
                // Calling equals on the requested usage means an asset whose usage is null simply
                // fails to match.
                if (usage.equals(asset.getUsage())) {
                    return UriUtils.uriToString(assetUriResolver.resolveUriFor(Usage.GLOBAL, asset));
                }
            }
        }
        return null;
    }

    /**
     * Maps null to "" so the builders and the name join never see null; blank strings pass through
     * unchanged.
     */
    @NotNull
    private String nullSafeString(String value) {
        return value == null ? "" : value;
    }
}
