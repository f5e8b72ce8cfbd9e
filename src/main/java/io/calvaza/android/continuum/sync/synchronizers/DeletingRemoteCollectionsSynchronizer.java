/*
 * Sends the server delete for each collection id queued in SyncedItemsRepository; the server list
 * passed in is not used.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

import rx.Completable;

public class DeletingRemoteCollectionsSynchronizer implements Synchronizer {

    @NonNull
    private final ApiService apiService;

    @NonNull
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingRemoteCollectionsSynchronizer(@NonNull ApiService apiService, @NonNull SyncedItemsRepository syncedItemsRepository) {
        this.apiService = apiService;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(@NonNull List<CalvazaCollection> collections) {
        List<String> deletedCollectionIds = syncedItemsRepository.remoteCollectionIdsToDelete();
        for (String deletedCollectionId : deletedCollectionIds) {
            // await blocks until the delete finishes. On failure it throws before the id is
            // marked, so neither that id nor any later one in the list gets marked in this pass.
            Completable completable = apiService.deleteCollection(deletedCollectionId);
            completable.await();
            syncedItemsRepository.markRemoteCollectionAsDeleted(deletedCollectionId);
        }
    }

}
