/*
 * Expands a tour into the tours described by its XML assets. Assets whose source format is
 * "text/xml" are collected and emitted one by one, and each one becomes a Tour. When the server
 * checksum matches the stored one, that Tour is read from the local copy; otherwise the asset is
 * downloaded through the request provider and converted from its text. flatMap merges the inner
 * streams, so the sub-tours may arrive out of asset order.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Converter;
import io.calvaza.android.manager.tourdata.injectors.rx.FuncInjector;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.functions.Func1;

public class SubTourmlExtraParser implements Func1<Tour,Observable<Tour>> {

    @NonNull
    private final ItemInfoProvider itemInfoProvider;
    @NonNull
    private final ItemRequestProvider<Tour> requestProvider;
    @NonNull
    private final Converter<String,Tour> stringToItemConverter;

    public SubTourmlExtraParser(@NonNull ItemInfoProvider itemInfoProvider,
                                @NonNull ItemRequestProvider<Tour> requestProvider,
                                @NonNull Converter<String,Tour> stringToItemConverter){
        this.itemInfoProvider=itemInfoProvider;
        this.requestProvider=requestProvider;
        this.stringToItemConverter=stringToItemConverter;
    }

    @Override
    public Observable<Tour> call(final Tour tour) {
        // The outer tour's id keys every local checksum and path lookup for the sub-assets.
        final String itemId=tour.getId();
        //grab all subtourml assets
        return Observable.just(tour)
        .map(new Func1<Tour, List<Asset>>() {
            @Override
            public List<Asset> call(Tour tour) {
                final List<Asset> list=new ArrayList<>();
                for(Asset asset : tour.getAssets()){
                    // The literal is the receiver, so a null format is skipped instead of
                    // throwing.
                    if("text/xml".equals(asset.getSource().getFormat())){
                        list.add(asset);
                    }
                }
                return list;
            }
        })
        //for each subtourml assets
        .flatMap(FuncInjector.<Asset>split())
        //if it is different from local version, download it
        .flatMap(new Func1<Asset, Observable<Tour>>() {
            @Override
            public Observable<Tour> call(final Asset asset) {
                String localAssetMd5 = itemInfoProvider.localAssetMd5(itemId,asset.getSource().getUri());
                // A null local checksum never equals the server one, so an asset with no stored
                // copy takes the download branch.
                if (asset.getSource().getMd5().equals(localAssetMd5)) {
                    // Parses the stored file at the asset's local path into a Tour without any
                    // network call.
                    return Observable.just(asset)
                            .map(FuncInjector.<Asset, Tour>parse(itemInfoProvider.localAssetPath(itemId, asset), Tour.class));
                } else {
                    return requestProvider
                            .asset(asset.getSource().getUri())
                            .flatMap(new Func1<ResponseBody, Observable<Tour>>() {
                                @Override
                                public Observable<Tour> call(ResponseBody response) {
                                    try {
                                        // The whole body is read into memory as a string before
                                        // conversion. A read failure is emitted as an error, which
                                        // flatMap passes on to the returned Observable, rather
                                        // than being thrown.
                                        String stringContent = response.string();

                                        return Observable.just(stringToItemConverter.convert(stringContent));
                                    } catch (IOException e) {
                                        return Observable.error(e);
                                    }
                                }
                            });
                }
            }
        });
    }
}
