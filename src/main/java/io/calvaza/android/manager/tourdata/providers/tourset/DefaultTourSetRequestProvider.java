/*
 * Adapts the tour set endpoints of ApiService to ItemRequestProvider<TourSet>. It builds its own
 * Retrofit client for baseUrl with Simple XML conversion and RxJava 1 call adaptation, and each
 * method only forwards the id to one ApiService call.
 */
package io.calvaza.android.manager.tourdata.providers.tourset;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.ApiService;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import rx.Observable;

public class DefaultTourSetRequestProvider implements ItemRequestProvider<TourSet> {

    @NonNull
    private final ApiService apiService;

    public DefaultTourSetRequestProvider(final String baseUrl) {
        // A base URL that Retrofit cannot parse, or whose path does not end in "/", makes this
        // setup throw IllegalArgumentException.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(SimpleXmlConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        this.apiService = retrofit.create(ApiService.class);
    }

    @Override
    @NonNull
    public Observable<Response<Void>> check(final String id) {
        // The check response has a Void body, so only its status and headers carry information.
        return apiService.checkTourSet(id);
    }

    @Override
    @NonNull
    public Observable<ResponseBody> get(final String id) {
        return apiService.tourSet(id);
    }

    @Override
    @NonNull
    public Observable<ResponseBody> zip(final String id) {
        return apiService.zippedTourSet(id);
    }

    @Override
    @NonNull
    public Observable<ResponseBody> asset(final String id) {
        // Same asset call as the tour provider.
        return apiService.asset(id);
    }
}
