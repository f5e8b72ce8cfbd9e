/*
 * Pairs local collection, item and contribution ids with their server ids, and queues server ids
 * still to be deleted on the server. A lookup returns null when no pairing exists, and the
 * synchronizers then skip that record. The remote deleting synchronizers read the ToDelete lists
 * and call the matching mark method only after the server delete has returned.
 */
package io.calvaza.android.continuum.repositories;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

public interface SyncedItemsRepository {

    /**
     * Takes the local collection id as well as the item id, matching the two local ids that
     * pairItem records.
     */
    @Nullable
    String remoteItemIdFor(@NonNull String localCollectionId, @NonNull String localItemId);

    @Nullable
    String remoteCollectionIdContaining(@NonNull String remoteItemId);

    @Nullable
    String localItemIdFor(@NonNull String remoteItemId);

    @Nullable
    String remoteContributionIdFor(@NonNull String localContributionId);

    @Nullable
    String localContributionIdFor(@NonNull String remoteContributionId);

    @Nullable
    String remoteCollectionIdContainingContribution(@NonNull String remoteContributionId);

    @Nullable
    String remoteCollectionIdFor(@NonNull String localCollectionId);

    @Nullable
    String localCollectionIdFor(@NonNull String remoteCollectionId);

    void pairCollection(@NonNull String localCollectionId, @NonNull String remoteCollectionId);

    void pairItem(@NonNull String localCollectionId, @NonNull String localItemId, @NonNull String remoteItemId);

    /**
     * Stores the contribution's remote URL alongside the id pairing.
     */
    void pairContribution(@NonNull String localContributionId, @NonNull String remoteContributionId, @NonNull String remoteUrl);

    @NonNull
    List<String> remoteItemIdsToDelete();

    void markRemoteItemAsDeleted(@NonNull String remoteItemId);

    @NonNull
    List<String> remoteContributionIdsToDelete();

    void markRemoteContributionAsDeleted(@NonNull String remoteContributionId);

    @NonNull
    List<String> remoteCollectionIdsToDelete();

    void markRemoteCollectionAsDeleted(@NonNull String remoteCollectionId);
}
