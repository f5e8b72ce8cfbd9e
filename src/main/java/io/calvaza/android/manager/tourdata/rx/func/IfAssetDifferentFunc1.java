/*
 * Filter predicate that reports whether a server asset needs fetching, by comparing its source
 * checksum with the one stored locally for the same tour and source URI.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import rx.functions.Func1;

public class IfAssetDifferentFunc1 implements Func1<Asset,Boolean> {

    @NonNull
    private final ItemInfoProvider itemInfoProvider;
    @NonNull
    private final String tourId;

    public IfAssetDifferentFunc1(@NonNull ItemInfoProvider itemInfoProvider,
                                 @NonNull String tourId){
        this.itemInfoProvider=itemInfoProvider;
        this.tourId=tourId;
    }

    @Override
    public Boolean call(Asset asset) {
        // An asset without a source yields false. With a source, a missing local checksum or any
        // mismatch yields true, so a null local value gives true and equal strings give false.
        if(asset.hasSource()){
            String oldMd5=itemInfoProvider.localAssetMd5(tourId,asset.getSource().getUri());
            return oldMd5==null||
                    !oldMd5.equals(asset.getSource().getMd5());
        }
        else return false;
    }
}
