/*
 * Sends a server delete for each queued item id, within the server collection that holds it, then
 * marks the id as deleted. The server list passed in is not used.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

import rx.Completable;

public class DeletingRemoteItemsSynchronizer implements Synchronizer {

    @NonNull
    private final ApiService apiService;

    @NonNull
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingRemoteItemsSynchronizer(@NonNull ApiService apiService,
                                           @NonNull SyncedItemsRepository syncedItemsRepository) {
        this.apiService = apiService;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(@NonNull List<CalvazaCollection> collections) {
        List<String> deletedItemIds = syncedItemsRepository.remoteItemIdsToDelete();
        for (String deletedItemId : deletedItemIds) {
            // The item's server collection is needed for the URL. An item with no known collection
            // is neither sent nor marked.
            String collectionId = syncedItemsRepository.remoteCollectionIdContaining(deletedItemId);
            if (collectionId != null) {
                Completable completable = apiService.removeFromCollection(collectionId, deletedItemId);
                // Blocks until the server replies. A failure throws before marking, so the id and
                // every later id stay unmarked.
                completable.await();
                syncedItemsRepository.markRemoteItemAsDeleted(deletedItemId);
            }
        }
    }
}
