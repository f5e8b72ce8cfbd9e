/*
 * For each server collection that has a local pairing, drops the local contributions whose paired
 * server contribution no longer appears in it. Live and already-deleted local contributions are
 * checked together, so one deleted locally and also gone from the server is dropped as well.
 * Server collections without a local pairing are skipped, and so are local contributions without a
 * server pairing.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaContribution;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Single;
import rx.functions.Func2;

public class DeletingLocalContributionsSynchronizer implements Synchronizer {

    @NonNull
    private final CollectionRepository collectionRepository;

    @NonNull
    private final SyncedItemsRepository syncedItemsRepository;

    public DeletingLocalContributionsSynchronizer(@NonNull CollectionRepository collectionRepository,
                                                  @NonNull SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(@NonNull List<CalvazaCollection> collections) {
        for (CalvazaCollection collection : collections) {
            String remoteCollectionId = collection.getId();
            String localCollectionId = syncedItemsRepository.localCollectionIdFor(remoteCollectionId);
            // Without a local pairing there is no local collection to compare, so this server
            // collection is skipped.
            if (localCollectionId != null) {
                Set<String> remoteContributionIds = new HashSet<>();
                for (CalvazaContribution contribution : collection.getContributions()) {
                    remoteContributionIds.add(contribution.getId());
                }
                // zipWith waits for both lists and joins them into one new list, live
                // contributions first. If either repository call fails, the blocking value() below
                // throws out of proceed.
                Single<List<Contribution>> concat = collectionRepository.getContributionsIn(localCollectionId)
                        .zipWith(collectionRepository.getDeletedContributionsIn(localCollectionId), new Func2<List<Contribution>, List<Contribution>, List<Contribution>>() {
                            @Override
                            public List<Contribution> call(List<Contribution> contributions, List<Contribution> deletedContributions) {
                                List<Contribution> result = new ArrayList<>();
                                result.addAll(contributions);
                                result.addAll(deletedContributions);
                                return result;
                            }
                        });
                for (Contribution contribution : concat.toBlocking().value()) {
                    String localContributionId = contribution.getId();
                    String remoteContributionId = syncedItemsRepository.remoteContributionIdFor(localContributionId);
                    // Example: the server lists r1 and r2. Local c1 paired to r1 is kept, c2
                    // paired to r3 is dropped, and c3 with no pairing is kept.
                    if (remoteContributionId != null && !remoteContributionIds.contains(remoteContributionId)) {
                        // dropContribution returns a Completable, which is awaited here.
                        collectionRepository.dropContribution(localContributionId).await();
                    }
                }
            }
        }
    }

}
