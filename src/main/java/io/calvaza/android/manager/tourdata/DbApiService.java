/*
 * Retrofit endpoints for a database file and its assets by full URL; headDatabase fetches headers
 * only, and getAsset streams its body instead of buffering it.
 */
package io.calvaza.android.manager.tourdata;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface DbApiService {

    @HEAD
    Observable<Response<Void>> headDatabase(@Url String url);

    @GET
    Observable<ResponseBody> getDatabase(@Url String url);

    @GET
    @Streaming
    Observable<ResponseBody> getAsset(@Url String url);
}
