/*
 * Links remote collections to local ones that carry the same tag, without creating anything. Local
 * collections are read once up front. Each remote collection with a non-empty tag and no existing
 * pairing is then compared against every local collection's tag and paired on an exact,
 * case-sensitive match. Untagged or already paired remote collections are passed over.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.support.annotation.NonNull;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

public class PairingTaggedCollectionsSynchronizer implements Synchronizer{

    @NonNull
    private final CollectionRepository collectionRepository;
    @NonNull
    private final SyncedItemsRepository syncedItemsRepository;

    public PairingTaggedCollectionsSynchronizer(@NonNull CollectionRepository collectionRepository, @NonNull SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(@NonNull List<CalvazaCollection> remoteCollections) {
        // Blocks for the full local list once, so the inner loop does not query the repository for
        // each remote collection.
        List<Collection> localCollections = collectionRepository.getCollections().toBlocking().value();
        for (CalvazaCollection remoteCollection : remoteCollections) {
            String tag = remoteCollection.getTag();
            String collectionId = remoteCollection.getId();
            String localCollectionId = syncedItemsRepository.localCollectionIdFor(collectionId);
            //collection has a tag and wasn't paired previously
            if (StringUtils.isNotEmpty(tag) && localCollectionId == null){
                //if there is a local collection that has the same tag, pair both collections
                for (Collection localCollection : localCollections) {
                    // Calling equals on the remote tag, which is known to be non-empty here, lets
                    // a local collection with a null tag simply not match.
                    if (tag.equals(localCollection.getTag())){
                        syncedItemsRepository.pairCollection(localCollection.getId(), collectionId);
                    }
                }
            }
        }
    }
}
