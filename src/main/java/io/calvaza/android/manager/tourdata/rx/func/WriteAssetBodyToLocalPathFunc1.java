/*
 * Saves a downloaded asset body to the asset's local path for a tour, as a deferred Observable
 * that emits the asset and completes once the bytes are on disk. The item info provider supplies
 * the path, and any old file there is removed first. The response body is closed whether the write
 * succeeds or fails.
 */
package io.calvaza.android.manager.tourdata.rx.func;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;

import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class WriteAssetBodyToLocalPathFunc1 implements Func1<Pair<Asset,ResponseBody>,Observable<Asset>> {

    @NonNull
    private final ItemInfoProvider itemInfoProvider;
    @NonNull
    private final String tourId;

    public WriteAssetBodyToLocalPathFunc1(@NonNull ItemInfoProvider itemInfoProvider,
                                          @NonNull String tourId){
        this.itemInfoProvider=itemInfoProvider;
        this.tourId=tourId;
    }

    @Override
    public Observable<Asset> call(final Pair<Asset, ResponseBody> data) {
        return Observable.create(new Observable.OnSubscribe<Asset>() {
            @Override
            public void call(Subscriber<? super Asset> subscriber) {
                try {

                    // data.first is the asset and data.second is its response body; the provider
                    // maps the tour id and the asset to the destination path.
                    File file=new File(itemInfoProvider.localAssetPath(tourId,data.first));
                    // deleteQuietly ignores a missing file, so this step works the same for a
                    // first download and for a replacement.
                    FileUtils.deleteQuietly(file);
                    // openOutputStream creates missing parent folders; the streams are closed
                    // once the copy ends.
                    OutputStream out=FileUtils.openOutputStream(file);
                    try {
                        IOUtils.copy(data.second.byteStream(), out);
                    } finally {
                        out.close();
                    }
                    // Emits only after the output stream has been closed, so subscribers receive
                    // the asset once its file is fully written.
                    subscriber.onNext(data.first);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    data.second.close();
                }
            }

        });
    }
}
