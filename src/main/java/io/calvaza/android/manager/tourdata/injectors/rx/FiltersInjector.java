/*
 * Static helpers that give RxJava pipelines filters and null-to-stream adapters. Two of them
 * return Func1 filters built by the rx.func classes. The other two wrap a single possibly-null
 * value as an Observable that either emits it once, completes empty or fails.
 */
package io.calvaza.android.manager.tourdata.injectors.rx;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.providers.ItemInfoProvider;
import io.calvaza.android.manager.tourdata.rx.func.IfAssetDifferentFunc1;
import io.calvaza.android.manager.tourdata.rx.func.IfDifferentFunc1;

import rx.Observable;
import rx.functions.Func1;

public class FiltersInjector {

    @NonNull
    public static Func1<String, Boolean> ifDifferent(@Nullable String input) {
        return new IfDifferentFunc1<>(input);
    }

    @NonNull
    public static <T> Observable<T> emptyIfNull(@Nullable T item) {
        // A null item becomes a stream that completes without emitting. Any other value is emitted
        // once and then completes.
        if (item == null) {
            return Observable.empty();
        } else {
            return Observable.just(item);
        }
    }

    @NonNull
    public static <T> Observable<T> errorIfNull(@Nullable T item, Throwable error) {
        // Unlike emptyIfNull, a null item ends the stream through onError with the caller's error,
        // so downstream sees a failure rather than silence.
        if (item == null) {
            return Observable.error(error);
        } else {
            return Observable.just(item);
        }
    }

    @NonNull
    public static Func1<Asset, Boolean> ifAssetDifferent(@NonNull ItemInfoProvider infoProvider,
                                                         @NonNull final String assetId) {
        // Each call returns a new filter bound to the given provider and asset id.
        return new IfAssetDifferentFunc1(infoProvider, assetId);
    }

}
