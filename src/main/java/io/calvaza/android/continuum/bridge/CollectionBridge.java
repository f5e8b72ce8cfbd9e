/*
 * Declares operations scoped to one collection: listing its nodes and contributions, checking,
 * adding and removing a node by id, and adding or deleting a file contribution. Each returns an Rx
 * Single or Completable, so each implementation decides what work runs when the result is
 * subscribed.
 */
package io.calvaza.android.continuum.bridge;

import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.Contribution;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Completable;
import rx.Single;

public interface CollectionBridge {
    @NotNull
    Single<List<CollectionNode>> getNodes();

    @NotNull
    Single<List<Contribution>> getContributions();

    @NotNull
    Single<Boolean> isIn(@NotNull String nodeId);

    @NotNull
    Completable add(@NotNull String nodeId);

    @NotNull
    Completable remove(@NotNull String nodeId);

    @NotNull
    Single<Contribution> contribute(@NotNull File contribution);

    @NotNull
    Completable removeContribution(@NotNull String contributionId);
}
