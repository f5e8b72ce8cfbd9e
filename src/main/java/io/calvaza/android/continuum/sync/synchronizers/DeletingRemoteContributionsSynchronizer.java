/*
 * Sends a server delete for each queued contribution id, then marks that id as deleted in
 * SyncedItemsRepository.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

import rx.Completable;

public class DeletingRemoteContributionsSynchronizer implements Synchronizer {

    @NonNull
    private final ApiService apiService;

    @NonNull
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingRemoteContributionsSynchronizer(@NonNull ApiService apiService, @NonNull SyncedItemsRepository syncedItemsRepository) {
        this.apiService = apiService;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(@NonNull List<CalvazaCollection> collections) {
        List<String> deletedContributionIds = syncedItemsRepository.remoteContributionIdsToDelete();
        for (String deletedContributionId : deletedContributionIds) {
            // The delete URL needs the containing server collection. An id with no known
            // collection is neither sent nor marked.
            String remoteCollectionId = syncedItemsRepository.remoteCollectionIdContainingContribution(deletedContributionId);
            if (remoteCollectionId != null) {
                Completable completable = apiService.removeContribution(remoteCollectionId, deletedContributionId);
                // Marking happens only after await returns. A failed delete throws first, so
                // neither that id nor any later one gets marked.
                completable.await();
                syncedItemsRepository.markRemoteContributionAsDeleted(deletedContributionId);
            }
        }
    }

}
