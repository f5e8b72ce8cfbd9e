/*
 * Builds presentation beans for the app's MVP layer from tour data: a POI list item with its icon
 * URI, an asset's media description, and an asset title. Each method wraps its lookup in defer, so
 * the locale and the tour lookups are read when a subscriber arrives rather than when the method
 * is called. The result is then mapped from the domain Poi or Asset into an app bean, and the
 * transformer that transformerProvider supplies for that bean class is applied last. POI
 * visibility and icon choice come from jsContextBridge, and every asset URI is resolved with the
 * GLOBAL usage.
 */
package io.calvaza.app.repository;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.models.beans.Poi;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.persistence.ReadableTourRepository;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.AssetType;
import io.calvaza.app.mvp.bean.AssetUri;
import io.calvaza.app.mvp.bean.PoiListItem;
import io.calvaza.app.mvp.filters.NodeFilterApplier;
import io.calvaza.app.mvp.repository.LocaleRepository;
import io.calvaza.app.mvp.repository.tour.LegacyTourRepository;
import io.calvaza.app.mvp.rx.TransformerProvider;

import rx.Observable;
import rx.Single;
import rx.functions.Func0;
import rx.functions.Func1;

public class DataTourRepository implements LegacyTourRepository {

  @NonNull
  private final ReadableTourRepository tourRepository;
  @NonNull
  private final NodeRepository nodeRepository;
  @NonNull
  private final AssetRepository assetRepository;
  @NonNull
  private final TransformerProvider transformerProvider;
  /**
   * Answers per-POI questions here: whether a POI appears in the list and which asset usage serves
   * as its list icon.
   */
  @NonNull
  private final JsContextBridge jsContextBridge;
  @NonNull
  private final AssetUriResolver assetUriResolver;
  /**
   * Maps a tour-data Asset to the app's AssetType; only observeAssetMedia uses it, to fill the
   * type of the AssetUri.
   */
  @NonNull
  private final Converter<io.calvaza.android.manager.tourdata.models.beans.assets.Asset, io.calvaza.app.mvp.bean.AssetType> assetToTypeConverter;
  @NonNull
  private final LocaleRepository localeRepository;
  @NonNull
  private final NodeFilterApplier nodeFilterApplier;

  public DataTourRepository(@NonNull final ReadableTourRepository tourRepository,
                            @NonNull final NodeRepository nodeRepository,
                            @NonNull final AssetRepository assetRepository,
                            @NonNull final TransformerProvider transformerProvider,
                            @NonNull final JsContextBridge jsContextBridge,
                            @NonNull final AssetUriResolver assetUriResolver,
                            @NonNull final Converter<io.calvaza.android.manager.tourdata.models.beans.assets.Asset, AssetType> assetToTypeConverter,
                            @NonNull final LocaleRepository localeRepository,
                            @NonNull final NodeFilterApplier nodeFilterApplier) {
    this.tourRepository = tourRepository;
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
  public Observable<PoiListItem> observePoiListItem(final String tourId, final String poiId) {
    // Deferring means getLocale() and getPoi run on each subscription, so a locale change between
    // subscriptions is picked up by the next subscriber.
    return Observable
        .defer(new Func0<Observable<PoiListItem>>() {
          @Override
          public Observable<PoiListItem> call() {
            return tourRepository.getPoi(tourId, poiId, localeRepository.getLocale())
                .filter(new Func1<Poi, Boolean>() {
                  @Override
                  public Boolean call(Poi poi) {
                    return jsContextBridge.isListPoiVisible(poi.getPoiId());
                  }
                })
                .map(new Func1<Poi, PoiListItem>() {
                  @Override
                  public PoiListItem call(final Poi poi) {

                    final String listPoiIconUsage = jsContextBridge.getListPoiIconUsage(poi.getPoiId());
                    String uriString = null;

                    // When the bridge gives no icon usage, the asset scan is skipped and the item
                    // is built with a null image URL.
                    if (listPoiIconUsage != null) {
                      // The loop does not stop at the first match, so if two assets share the icon
                      // usage the last one in getAssets() order supplies the URI; with none
                      // matching, uriString stays null.
                      for (Asset asset : poi.getAssets()) {
                        if (listPoiIconUsage.equals(asset.getUsage())) {
                          uriString = UriUtils.uriToString(assetUriResolver.resolveUriFor(Usage.GLOBAL, asset));
                        }
                      }
                    }

                    // The helper returns an unbuilt builder, so build() here completes the item.
                    return poiListItemWith(poi, uriString)
                        .build();
                  }
                });
          }
        })
        .compose(transformerProvider.<PoiListItem>getForClass(PoiListItem.class));

  }

  @Override
  public Observable<AssetMedia> observeAssetMedia(final AssetIdentifier assetIdentifier) {

    return Observable.defer(new Func0<Observable<AssetMedia>>() {
      @Override
      public Observable<AssetMedia> call() {
        Observable<Asset> asset;

        // A null tour id marks an asset of the tour set rather than of one tour, so it is looked
        // up with getTourSetAsset; any non-null id goes to getTourAsset for that tour.
        final boolean isGlobalAsset = assetIdentifier.getTourId() == null;
        if (isGlobalAsset) {
          asset = tourRepository.getTourSetAsset(assetIdentifier.getAssetId(), localeRepository.getLocale());
        } else {
          asset = tourRepository.getTourAsset(assetIdentifier.getTourId(), assetIdentifier.getAssetId(), localeRepository.getLocale());
        }
        return asset.map(new Func1<Asset, AssetMedia>() {
          @Override
          public AssetMedia call(final Asset asset) {
            // The AssetUri carries the asset id, the GLOBAL-usage URI turned into a string, and
            // the converted type; title and description are copied straight from the asset.
            return AssetMedia.Builder.assetMedia()
                .withAssetUri(AssetUri.Builder
                    .assetUri()
                    .withAssetId(asset.getAssetId())
                    .withUri(UriUtils.uriToString(assetUriResolver.resolveUriFor(Usage.GLOBAL, asset)))
                    .withType(assetToTypeConverter.convert(asset))
                    .build())
                .withTitle(asset.getTitle())
                .withDescription(asset.getDescription())
                .build();
          }
        });
      }
    }).compose(transformerProvider.getForClass(AssetMedia.class));
  }

  @Override
  public Single<String> assetTitle(String assetId) {
    // The asset lookup is deferred to subscription; only the title is kept, and the String
    // transformer is applied to the Single.
    return Single.defer(() -> assetRepository.assetById(assetId))
        .map(Asset::getTitle)
        .compose(transformerProvider.getForSingleClass(String.class));
  }

  /**
   * Copies id, title and subject from the POI and sets the image URL, which may be null; the
   * caller must call build().
   */
  @NonNull
  private PoiListItem.Builder poiListItemWith(final Poi poi, final String uri) {
    return PoiListItem.Builder
        .poiListItem()
        .withId(poi.getPoiId())
        .withTitle(poi.getTitle())
        .withSubject(poi.getSubject())
        .withImageUrl(uri);
  }
}
