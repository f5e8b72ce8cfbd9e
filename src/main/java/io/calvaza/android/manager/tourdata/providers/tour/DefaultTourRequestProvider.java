/*
 * Adapts the tour endpoints of ApiService to ItemRequestProvider<Tour>. The constructor builds its
 * own Retrofit client for baseUrl with Simple XML conversion and RxJava 1 call adaptation, and
 * each method forwards the id to one ApiService call.
 */
package io.calvaza.android.manager.tourdata.providers.tour;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.ApiService;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.providers.ItemRequestProvider;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

import rx.Observable;

public class DefaultTourRequestProvider implements ItemRequestProvider<Tour> {

    @NonNull
    private final ApiService apiService;

    public DefaultTourRequestProvider(final String baseUrl) {
        // Retrofit rejects a base URL it cannot parse, or one whose path does not end in "/", with
        // IllegalArgumentException during this setup.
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
        return apiService.checkTour(id);
    }

    @Override
    @NonNull
    public Observable<ResponseBody> get(final String id) {
        return apiService.tour(id);
    }

    @Override
    @NonNull
    public Observable<ResponseBody> zip(final String id) {
        return apiService.zippedTour(id);
    }

    @Override
    @NonNull
    public Observable<ResponseBody> asset(final String id) {
        // Uses the same ApiService.asset call as the tour set provider, so assets are fetched the
        // same way for both.
        return apiService.asset(id);
    }
}
