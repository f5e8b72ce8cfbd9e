/*
 * Pushes local collections that have no server counterpart. It reads all local collections, and
 * for each one without a remote id in the pairing repository it builds a new remote collection
 * from the local name, description, creation date and tag. It creates that collection through the
 * API and pairs the returned remote id with the local id. The remote list passed in is not
 * consulted, so the pairing records alone decide what is uploaded and paired collections are not
 * sent again.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.input.NewCalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

public class UploadingCollectionsSynchronizer implements Synchronizer{

    @NonNull
    private final ApiService apiService;
    @NonNull
    private final CollectionRepository collectionRepository;
    @NonNull
    private final SyncedItemsRepository syncedItemsRepository;

    public UploadingCollectionsSynchronizer(@NonNull ApiService apiService, @NonNull CollectionRepository collectionRepository, @NonNull SyncedItemsRepository syncedItemsRepository) {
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
            //if this collection doesn't exists remotely, create it and pair it to its remote equivalent
            if (remoteCollectionId == null){
                NewCalvazaCollection newRemoteCollection = NewCalvazaCollection.Builder.newCalvazaCollection()
                        .withName(localCollection.getName())
                        .withDescription(localCollection.getDescription())
                        .withCreationDate(localCollection.getCreationDate())
                        .withTag(localCollection.getTag())
                        .build();

                // The call blocks until the server answers. Pairing has to use the id the server
                // assigned, so it cannot happen before this returns, and an error here propagates
                // before the pairing is written.
                CalvazaCollection savedRemoteCollection = apiService.createCollection(newRemoteCollection).toBlocking().value();
                syncedItemsRepository.pairCollection(localCollectionId, savedRemoteCollection.getId());
            }
        }
    }
}
