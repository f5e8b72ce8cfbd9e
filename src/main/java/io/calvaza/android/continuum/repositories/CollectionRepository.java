/*
 * Local store contract for collections, the nodes placed in them, and media contributions; each
 * call except clear returns an RxJava Single or Completable. Collections, nodes and contributions
 * each have a delete method and a drop method. The synchronizers call the drop methods when the
 * server no longer has the paired record. They also read already-deleted nodes and contributions
 * through the getDeleted methods, so those are still compared against the server.
 */
package io.calvaza.android.continuum.repositories;

import android.support.annotation.Nullable;

import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Completable;
import rx.Single;

public interface CollectionRepository {

    @NotNull
    Single<Collection> create(@NotNull CollectionDescriptor descriptor);

    @NotNull
    Single<List<Collection>> getCollections();

    @NotNull
    Completable delete(@NotNull String collectionId);

    /**
     * Sync calls this when the paired server collection is missing from the server list.
     */
    @NotNull
    Completable drop(@NotNull String collectionId);

    @NotNull
    Completable addToCollection(@NotNull String collectionId, @NotNull String objectId, @Nullable Long timeStamp);

    @NotNull
    Single<Boolean> isInCollection(@NotNull String collectionId, @NotNull String objectId);

    @NotNull
    Completable deleteFromCollection(@NotNull String collectionId, @NotNull String objectId);

    @NotNull
    Completable dropFromCollection(@NotNull String collectionId, @NotNull String objectId);

    @NotNull
    Single<List<CollectionNode>> getNodesIn(@NotNull String collectionId);

    /**
     * Deletion sync joins this list with getNodesIn, so nodes already deleted locally are still
     * checked against the server.
     */
    @NotNull
    Single<List<CollectionNode>> getDeletedNodesIn(@NotNull String collectionId);

    @NotNull
    Completable deleteContribution(@NotNull String contributionId);

    @NotNull
    Completable dropContribution(@NotNull String contributionId);

    @NotNull
    Single<Contribution> contributeToCollection(@NotNull String collectionId, @NotNull ContributionDescriptor descriptor);

    @NotNull
    Single<List<Contribution>> getContributionsIn(@NotNull String collectionId);

    @NotNull
    Single<List<Contribution>> getDeletedContributionsIn(@NotNull String collectionId);

    /**
     * DownloadingCollectionsSynchronizer copies the server collection's tag into the descriptor
     * passed to create.
     */
    @NotNull
    Single<Collection> getCollectionWithTag(String tag);

    void clear();

}
