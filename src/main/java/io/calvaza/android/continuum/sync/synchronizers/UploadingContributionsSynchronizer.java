/*
 * Uploads local contribution files to their paired remote collections. Only local collections that
 * already have a remote id are visited. Within each, every contribution with no remote pairing is
 * turned into a multipart file part and posted with its creation date and MIME type. The returned
 * remote id and URL are then paired with the local id. Contributions whose file is missing on disk
 * are skipped and stay unpaired.
 */
package io.calvaza.android.continuum.sync.synchronizers;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.output.CalvazaCollection;
import io.calvaza.android.continuum.models.server.output.CalvazaContribution;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.sync.Synchronizer;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class UploadingContributionsSynchronizer implements Synchronizer{

    @NonNull
    private final ApiService apiService;
    @NonNull
    private final CollectionRepository collectionRepository;
    @NonNull
    private final SyncedItemsRepository syncedItemsRepository;

    public UploadingContributionsSynchronizer(@NonNull ApiService apiService, @NonNull CollectionRepository collectionRepository, @NonNull SyncedItemsRepository syncedItemsRepository) {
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

            // Blocks for this collection's contributions. The upload target is the remote
            // collection id taken from the pairing, not anything from the list passed in.
            List<Contribution> localContributions = collectionRepository.getContributionsIn(localCollectionId).toBlocking().value();
            for (Contribution contribution : localContributions) {
                String contributionId = contribution.getId();
                String remoteContributionId = syncedItemsRepository.remoteContributionIdFor(contributionId);
                //this contribution doesn't exists remotely
                if (remoteContributionId == null){
                    MultipartBody.Part body = computeFile(contribution);
                    //the file couldn't be found, skip this contribution
                    if (body == null) {
                        continue;
                    }
                    CalvazaContribution remoteContribution = apiService.addContribution(remoteCollectionId, contribution.getCreationDate(), contribution.getMimeType(), body).toBlocking().value();
                    // Storing the server's URL alongside the id matches what the downloading side
                    // records when it pairs contributions.
                    syncedItemsRepository.pairContribution(contribution.getId(), remoteContribution.getId(), remoteContribution.getRemoteUrl());
                }
            }
        }
    }

    @Nullable
    private MultipartBody.Part computeFile(Contribution contribution) {
        MultipartBody.Part body = null;
        String uri = contribution.getUri();
        Uri localUri = Uri.parse(uri);
        String path = localUri.getPath();
        File file = new File(path);
        if (file.exists()) {
            RequestBody requestFile = RequestBody.create(MediaType.parse(contribution.getMimeType()), file);
            body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        }
        return body;
    }
}
