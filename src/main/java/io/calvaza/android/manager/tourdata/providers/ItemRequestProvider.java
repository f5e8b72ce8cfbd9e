/*
 * Declares the network requests for an item as observables. check emits the bare response, and the
 * other three stream the item body, its zip and an asset.
 */
package io.calvaza.android.manager.tourdata.providers;

import android.support.annotation.NonNull;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

public interface ItemRequestProvider<E> {
    @NonNull
    Observable<Response<Void>> check(String remotePath);

    @NonNull
    Observable<ResponseBody> get(String remotePath);

    @NonNull
    Observable<ResponseBody> zip(String remoteZipPath);

    @NonNull
    Observable<ResponseBody> asset(String remotePath);
}
