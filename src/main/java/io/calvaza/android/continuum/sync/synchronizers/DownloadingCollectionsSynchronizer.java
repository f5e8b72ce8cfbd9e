/*
 * Creates a local collection for each server collection that has no local pairing yet, then
 * records the pairing so later passes skip it. This step leaves already-paired collections
 * unchanged, so their title and other fields are not updated from the server.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

public class DownloadingCollectionsSynchronizer implements Synchronizer {

    @NonNull
    private final CollectionRepository collectionRepository;

    @NonNull
    private final SyncedItemsRepository syncedItemsRepository;

    public DownloadingCollectionsSynchronizer(@NonNull CollectionRepository collectionRepository,
                                              @NonNull SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(@NonNull List<CalvazaCollection> remoteCollections) {
        for (CalvazaCollection remoteCollection : remoteCollections) {
            String remoteId = remoteCollection.getId();
            // Null means this server collection has no local counterpart yet.
            String localId = syncedItemsRepository.localCollectionIdFor(remoteId);
            if (localId == null) {
                localId = createLocalCollection(remoteCollection).getId();
                // Pairing right after creation stops a later pass from creating a duplicate. If
                // creation throws, nothing is paired and the rest of the pass stops.
                syncedItemsRepository.pairCollection(localId, remoteId);
            }
        }
    }

    private Collection createLocalCollection(CalvazaCollection remoteCollection) {
        // Copies the server name as the title, along with the description, creation date and tag.
        CollectionDescriptor collection = CollectionDescriptor.Builder.collectionDescriptor().withTitle(remoteCollection.getName())
                                                                .withDescription(remoteCollection.getDescription())
                                                                .withCreationDate(remoteCollection.getCreationDate())
                                                                .withTag(remoteCollection.getTag()).build();
        // Blocks until the repository has stored the collection, so its local id is ready for
        // pairing.
        return collectionRepository.create(collection).toBlocking().value();
    }

}
