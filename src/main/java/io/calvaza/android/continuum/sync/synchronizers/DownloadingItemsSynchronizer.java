/*
 * Copies server-side collection items onto the device. For every remote collection that has a
 * local pairing, each remote item whose id has no local pairing is added to the local collection
 * under its target id and creation date. The item is then paired so that the lookup finds it on
 * later passes. Items in unpaired collections are left alone.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaObject;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

public class DownloadingItemsSynchronizer implements Synchronizer{

    @NonNull
    private final CollectionRepository collectionRepository;
    @NonNull
    private final SyncedItemsRepository syncedItemsRepository;

    public DownloadingItemsSynchronizer(@NonNull CollectionRepository collectionRepository, @NonNull SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(@NonNull List<CalvazaCollection> remoteCollections) {
        for (CalvazaCollection remoteCollection : remoteCollections) {
            String remoteCollectionId = remoteCollection.getId();
            String localCollectionId = syncedItemsRepository.localCollectionIdFor(remoteCollectionId);
            //if this remote collection doesn't exist locally, skip it
            if (localCollectionId == null) {
                continue;
            }

            List<CalvazaObject> remoteItemsInCollection = remoteCollection.getItems();
            for (CalvazaObject item : remoteItemsInCollection) {
                String remoteItemId = item.getId();
                // The lookup uses the remote item id alone, while the pairing written below is
                // keyed by local collection, target id and remote item id.
                String localItemId = syncedItemsRepository.localItemIdFor(remoteItemId);
                //this remote collection item doesn't exist locally, add it to collection and pair it to its remote equivalent
                if (localItemId == null){
                    // The target id, not the remote item's own id, is what gets added locally; the
                    // remote item id is kept only in the pairing record.
                    String itemId = item.getTargetId();
                    collectionRepository.addToCollection(localCollectionId, itemId, item.getCreationDate());
                    syncedItemsRepository.pairItem(localCollectionId, itemId, remoteItemId);
                }
            }
        }
    }
}
