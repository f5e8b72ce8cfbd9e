/*
 * Downloads contributions that exist on the server but not on the device. For each remote
 * collection already paired to a local one, it walks the remote contributions and creates a local
 * contribution for any remote id with no local pairing. It then records the pairing along with the
 * remote URL. The pairing repository is both the filter and the record, so a contribution paired
 * once is skipped on later passes. Remote collections without a local pairing are ignored
 * entirely.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaContribution;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DownloadingContributionsSynchronizer implements Synchronizer{

    @NonNull
    private final CollectionRepository collectionRepository;
    @NonNull
    private final SyncedItemsRepository syncedItemsRepository;

    public DownloadingContributionsSynchronizer(@NonNull CollectionRepository collectionRepository, @NonNull SyncedItemsRepository syncedItemsRepository) {
        this.collectionRepository = collectionRepository;
        this.syncedItemsRepository = syncedItemsRepository;
    }

    @Override
    public void proceed(@NonNull List<CalvazaCollection> remoteCollections) {
        for (CalvazaCollection remoteCollection : remoteCollections) {
            String remoteCollectionId = remoteCollection.getId();
            // A null local id means no pairing exists for this remote collection, so its
            // contributions have no local collection to go into.
            String localCollectionId = syncedItemsRepository.localCollectionIdFor(remoteCollectionId);
            //if this remote collection doesn't exist locally, skip it
            if (localCollectionId == null) {
                continue;
            }

            List<CalvazaContribution> remoteContributions = remoteCollection.getContributions();
            for (CalvazaContribution contribution : remoteContributions) {
                String remoteContributionId = contribution.getId();
                String localContributionId = syncedItemsRepository.localContributionIdFor(remoteContributionId);
                //this remote contribution doesn't exist locally, create it and pair it to its remote equivalent
                if (localContributionId == null){
                    // Creation has to come first because the pairing needs the new local id; if
                    // creation throws, the exception leaves proceed and no pairing is written for
                    // this contribution.
                    Contribution localContribution = createLocalContribution(localCollectionId, contribution);
                    syncedItemsRepository.pairContribution(localContribution.getId(), remoteContributionId, contribution.getRemoteUrl());
                }
            }
        }
    }

    /**
     * Builds a descriptor from the remote contribution's URL, MIME type and creation date. It then
     * blocks until the repository returns the stored contribution, so the caller gets its local id
     * synchronously.
     */
    private Contribution createLocalContribution(@NotNull String collectionId, @NotNull CalvazaContribution contribution) {
        String remoteUrl = contribution.getRemoteUrl();
        String mimeType = contribution.getMimeType();
        Long creationDate = contribution.getCreationDate();
        return collectionRepository.contributeToCollection(collectionId, ContributionDescriptor.Builder.contributionDescriptor()
                .withRemoteUrl(remoteUrl)
                .withMimeType(mimeType)
                .withCreationDate(creationDate)
                .build()).toBlocking().value();
    }
}
