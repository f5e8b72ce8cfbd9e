/*
 * For each server collection paired with a local one, drops local nodes whose paired server item
 * is no longer among that collection's items. Live and deleted local nodes are checked together.
 * Server collections with no pairing and nodes with no pairing are both left alone.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaObject;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Single;
import rx.functions.Func2;

public class DeletingLocalItemsSynchronizer implements Synchronizer {

    @NonNull
    private final CollectionRepository collectionRepository;

    @NonNull
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingLocalItemsSynchronizer(@NonNull CollectionRepository collectionRepository,
                                          @NonNull SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(@NonNull List<CalvazaCollection> collections) {
        for (CalvazaCollection collection : collections) {
            String remoteCollectionId = collection.getId();
            String localCollectionId = syncedItemsRepository.localCollectionIdFor(remoteCollectionId);
            if (localCollectionId != null) {
                // Holds only the server item ids of this one collection, so an item found in
                // another collection does not save a node here.
                Set<String> remoteIds = new HashSet<>();
                for (CalvazaObject item : collection.getItems()) {
                    remoteIds.add(item.getId());
                }
                // Both node lists are fetched and joined, live nodes first. If either fetch fails,
                // the blocking value() below throws out of proceed.
                Single<List<CollectionNode>> concat = collectionRepository.getNodesIn(localCollectionId)
                        .zipWith(collectionRepository.getDeletedNodesIn(localCollectionId), new Func2<List<CollectionNode>, List<CollectionNode>, List<CollectionNode>>() {
                            @Override
                            public List<CollectionNode> call(List<CollectionNode> collectionNodes, List<CollectionNode> deletedNodes) {
                                List<CollectionNode> result = new ArrayList<>();
                                result.addAll(collectionNodes);
                                result.addAll(deletedNodes);
                                return result;
                            }
                        });
                for (CollectionNode node : concat.toBlocking().value()) {
                    String localId = node.getNodeId();
                    // The lookup is made within this local collection's pairings. Example: the
                    // server has items r1 and r2. Node n1 paired to r1 stays, n2 paired to r9 is
                    // dropped, and unpaired n3 stays.
                    String remoteId = syncedItemsRepository.remoteItemIdFor(localCollectionId, localId);
                    if (remoteId != null && !remoteIds.contains(remoteId)) {
                        // dropFromCollection returns a Completable that is awaited here.
                        collectionRepository.dropFromCollection(localCollectionId, localId).await();
                    }
                }
            }
        }
    }

}
