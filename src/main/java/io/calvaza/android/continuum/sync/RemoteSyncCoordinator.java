/*
 * Fetches every server collection with one blocking call and passes the list to the configured
 * Synchronizer, which does all the reconciling.
 */
package io.calvaza.android.continuum.sync;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.ExceptionHandler;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;

import java.util.List;

import rx.Single;

public class RemoteSyncCoordinator implements SyncCoordinator {

    @NonNull
    private final ApiService apiService;

    @NonNull
    private final Synchronizer synchronizer;

    @NonNull
    private final ExceptionHandler exceptionHandler;

    public RemoteSyncCoordinator(@NonNull ApiService apiService, @NonNull Synchronizer synchronizer, @NonNull ExceptionHandler handler) {
        this.apiService = apiService;
        this.synchronizer = synchronizer;
        this.exceptionHandler = handler;
    }

    @Override
    public void start() {
        // Any exception, whether from the fetch or from a synchronizer, goes to the
        // ExceptionHandler instead of escaping. The rest of that pass is skipped, and the service
        // keeps running.
        try {
            Single<List<CalvazaCollection>> result = apiService.getCollections();
            List<CalvazaCollection> remoteCollections = result.toBlocking().value();
            synchronizer.proceed(remoteCollections);
        } catch (Exception e) {
            exceptionHandler.catchThrowable(e);
        }
    }

}
