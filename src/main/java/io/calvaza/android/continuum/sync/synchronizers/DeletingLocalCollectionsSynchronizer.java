/*
 * Drops local collections whose paired server collection is missing from the latest server list.
 * Local collections with no pairing are left alone.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DeletingLocalCollectionsSynchronizer implements Synchronizer {

    @NonNull
    private final CollectionRepository collectionRepository;

    @NonNull
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingLocalCollectionsSynchronizer(@NonNull CollectionRepository collectionRepository,
                                                @NonNull SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(@NonNull List<CalvazaCollection> collections) {
        // A set of server ids gives quick membership checks. An empty server list means every
        // paired local collection gets dropped.
        Set<String> remoteIds = new HashSet<>();
        for (CalvazaCollection collection : collections) {
            remoteIds.add(collection.getId());
        }
        for (Collection collection : collectionRepository.getCollections().toBlocking().value()) {
            String localId = collection.getId();
            String remoteId = syncedItemsRepository.remoteCollectionIdFor(localId);
            // Example: local A is paired to r1, local B to r2, and C is unpaired. The server
            // returns only r1, so B is dropped while A and C are kept.
            if (remoteId != null && !remoteIds.contains(remoteId)) {
                // drop returns a Completable, which is awaited here.
                collectionRepository.drop(localId).await();
            }
        }
    }

}
