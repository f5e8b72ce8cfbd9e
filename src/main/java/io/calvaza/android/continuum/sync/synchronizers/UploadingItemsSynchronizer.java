/*
 * Uploads local collection membership to the server. For each local collection with a remote
 * pairing, it reads the local nodes. For any node with no remote item pairing in that collection,
 * it asks the server to add the node id with its creation date to the remote collection. The
 * server returns the whole updated collection, so the new item's remote id is found by matching
 * each item's target id against the node id before pairing.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.server.input.NewCalvazaCollectionItem;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaObject;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

public class UploadingItemsSynchronizer implements Synchronizer {

    @NonNull
    private final ApiService apiService;
    @NonNull
    private final CollectionRepository collectionRepository;
    @NonNull
    private final SyncedItemsRepository syncedItemsRepository;

    public UploadingItemsSynchronizer(@NonNull ApiService apiService, @NonNull CollectionRepository collectionRepository, @NonNull SyncedItemsRepository syncedItemsRepository) {
        this.apiService = apiService;
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(@NonNull List<CalvazaCollection> remoteCollections) {

        List<Collection> localCollections = collectionRepository.getCollections().toBlocking().value();
        for (Collection localCollection : localCollections) {
            String localCollectionId = localCollection.getId();
            String remoteCollectionId = syncedItemsRepository.remoteCollectionIdFor(localCollectionId);
            //(uploading) this collection doesn't exists remotely, skip it
            if (remoteCollectionId == null) {
                continue;
            }

            List<CollectionNode> localItemsInCollection = collectionRepository.getNodesIn(localCollectionId).toBlocking().value();
            for (CollectionNode item : localItemsInCollection) {
                // Item pairings are keyed by local collection plus node id, so the same node in
                // two collections is tracked separately.
                String remoteItemId = syncedItemsRepository.remoteItemIdFor(localCollectionId, item.getNodeId());
                //this collection item doesn't exists remotely
                if (remoteItemId == null){
                    NewCalvazaCollectionItem itemToAdd = NewCalvazaCollectionItem.Builder.newCalvazaCollectionItem(remoteCollectionId)
                            .withItem(item.getNodeId(), item.getCreationDate())
                            .build();
                    // Blocks for the server's response; the request carries the remote collection
                    // id given to the builder above.
                    CalvazaCollection updatedCollection = apiService.addToCollection(itemToAdd).toBlocking().value();
                    // The first returned item whose target id equals the node id is taken as the
                    // new one; if none matches, no pairing is stored for this node.
                    for (CalvazaObject remoteItem : updatedCollection.getItems()) {
                        if (remoteItem.getTargetId().equals(item.getNodeId())){
                            syncedItemsRepository.pairItem(localCollectionId, item.getNodeId(), remoteItem.getId());
                            break;
                        }
                    }
                }
            }
        }
    }
}
