/*
 * Implements the bridge for a collection whose id is fixed at construction, forwarding every call
 * to the collection repository with that id. It does no lookup or checking of its own, so an id
 * that names no collection is passed through and the repository decides the outcome.
 */
package io.calvaza.android.continuum.bridge;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Completable;
import rx.Single;

public class DefaultCollectionBridge implements CollectionBridge {
    @NotNull
    private final CollectionRepository collectionRepository;
    /**
     * Derives the mime type recorded for each contributed file.
     */
    @NotNull
    private final Converter<File, String> fileToMimeTypeConverter;
    @NotNull
    private final String collectionId;

    public DefaultCollectionBridge(@NotNull CollectionRepository collectionRepository,
                                   @NotNull Converter<File, String> fileToMimeTypeConverter,
                                   @NotNull String collectionId) {
        this.collectionRepository = collectionRepository;
        this.fileToMimeTypeConverter = fileToMimeTypeConverter;
        // The id is kept for the bridge's lifetime and reused by every collection-scoped call.
        this.collectionId = collectionId;
    }

    @NotNull
    @Override
    public Single<List<CollectionNode>> getNodes() {
        return collectionRepository.getNodesIn(collectionId);
    }

    @NotNull
    @Override
    public Single<List<Contribution>> getContributions() {
        return collectionRepository.getContributionsIn(collectionId);
    }

    @NotNull
    @Override
    public Single<Boolean> isIn(@NotNull String nodeId) {
        return collectionRepository.isInCollection(collectionId, nodeId);
    }

    @NotNull
    @Override
    public Completable add(@NotNull String nodeId) {
        return collectionRepository.addToCollection(collectionId, nodeId, null);
    }

    @NotNull
    @Override
    public Completable remove(@NotNull String nodeId) {
        return collectionRepository.deleteFromCollection(collectionId, nodeId);
    }

    @NotNull
    @Override
    public Single<Contribution> contribute(@NotNull File file) {
        // The absolute path and mime type are computed when contribute is called, before anyone
        // subscribes, so an exception from the converter is thrown from this method instead of
        // arriving as an error on the returned Single.
        return collectionRepository.contributeToCollection(collectionId,
                ContributionDescriptor.Builder.contributionDescriptor()
                        .withLocalPath(file.getAbsolutePath())
                        .withMimeType(fileToMimeTypeConverter.convert(file))
                        .build());
    }

    @NotNull
    @Override
    public Completable removeContribution(@NotNull String contributionId) {
        // Deletion goes by contribution id alone, without reference to this bridge's collection
        // id.
        return collectionRepository.deleteContribution(contributionId);
    }
}
