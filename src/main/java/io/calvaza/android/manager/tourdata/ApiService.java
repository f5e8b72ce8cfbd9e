/*
 * Retrofit endpoints for tour data, each taking a full URL through @Url. HEAD calls return only
 * the response wrapper with status and headers. Plain GETs buffer the whole body. @Streaming GETs
 * for zipped data and assets let the caller read the body without loading it all into memory.
 */
package io.calvaza.android.manager.tourdata;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HEAD;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiService {

    @HEAD
    Observable<Response<Void>> checkTourSet(@Url String url);

    @GET
    Observable<ResponseBody> tourSet(@Url String url);

    @GET
    @Streaming
    Observable<ResponseBody> zippedTourSet(@Url String url);

    @HEAD
    Observable<Response<Void>> checkTour(@Url String url);

    @GET
    Observable<ResponseBody> tour(@Url String url);

    @GET
    @Streaming
    Observable<ResponseBody> zippedTour(@Url String url);

    @GET
    @Streaming
    Observable<ResponseBody> asset(@Url String url);
}
