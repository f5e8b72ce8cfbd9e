/*
 * Declares collection operations as RxJava Single and Completable results: create, find by id,
 * list all, delete, and obtain a bridge bound to one collection id.
 */
package io.calvaza.android.continuum;

import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.continuum.models.Collection;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Completable;
import rx.Single;

public interface CollectionManager
{

    @NotNull
    Single<Collection> create(String title, String description);

    @NotNull
    Single<Collection> find(@NotNull String id);

    @NotNull
    Single<List<Collection>> getAll();

    @NotNull
    Completable delete(@NotNull String id);

    @NotNull
    CollectionBridge bridge(@NotNull String collectionId);
}
