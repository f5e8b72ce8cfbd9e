/*
 * Streams a POI list item for a tour and POI pair, streams asset media for an AssetIdentifier, and
 * resolves an asset title once through a Single.
 */
package io.calvaza.app.mvp.repository.tour;

import io.calvaza.app.mvp.bean.AssetIdentifier;
import io.calvaza.app.mvp.bean.AssetMedia;
import io.calvaza.app.mvp.bean.PoiListItem;

import rx.Observable;
import rx.Single;

public interface LegacyTourRepository {

    Observable<PoiListItem> observePoiListItem(String tourId, String poiId);

    Observable<AssetMedia> observeAssetMedia(AssetIdentifier assetIdentifier);

    Single<String> assetTitle(String assetId);
}
