/*
 * Implements the bridge for a collection identified by a tag instead of an id. Each
 * collection-scoped operation first resolves the tag through taggedCollection, which fetches the
 * collection with that tag or creates one if none is found. It then runs the matching repository
 * call with the resolved id. The lookup is repeated on every subscription, not cached, so a
 * collection created by one call is found by the next. Only removeContribution skips the lookup.
 */
package io.calvaza.android.continuum.bridge;

import io.calvaza.android.common.Converter;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;

import java.io.File;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Completable;
import rx.Single;
import rx.functions.Func1;

public class TaggedCollectionBridge implements CollectionBridge {

    @NotNull
    private final CollectionRepository collectionRepository;
    @NotNull
    private final Converter<File, String> fileToMimeTypeConverter;
    /**
     * Used both to find the collection and, when none has it, as the tag of the collection that
     * gets created.
     */
    @NotNull
    private final String tag;

    public TaggedCollectionBridge(@NotNull CollectionRepository collectionRepository,
                                  @NotNull Converter<File, String> fileToMimeTypeConverter,
                                  @NotNull String tag) {
        this.collectionRepository = collectionRepository;
        this.fileToMimeTypeConverter = fileToMimeTypeConverter;
        this.tag = tag;
    }

    @NotNull
    @Override
    public Single<List<CollectionNode>> getNodes() {
        // Even a read can create a collection: the first getNodes for an unused tag creates the
        // tagged collection and then lists the nodes of that new collection.
        return taggedCollection().flatMap(new Func1<Collection, Single<List<CollectionNode>>>() {
            @Override
            public Single<List<CollectionNode>> call(Collection collection) {
                return collectionRepository.getNodesIn(collection.getId());
            }
        });
    }

    @NotNull
    @Override
    public Single<List<Contribution>> getContributions() {
        return taggedCollection().flatMap(new Func1<Collection, Single<List<Contribution>>>() {
            @Override
            public Single<List<Contribution>> call(Collection collection) {
                return collectionRepository.getContributionsIn(collection.getId());
            }
        });
    }

    @NotNull
    @Override
    public Single<Boolean> isIn(@NotNull final String nodeId) {
        return taggedCollection().flatMap(new Func1<Collection, Single<Boolean>>() {
            @Override
            public Single<Boolean> call(Collection collection) {
                return collectionRepository.isInCollection(collection.getId(), nodeId);
            }
        });
    }

    @NotNull
    @Override
    public Completable add(@NotNull final String nodeId) {
        // The add runs only after the lookup succeeds, so a lookup or creation error ends the
        // Completable before addToCollection is called.
        return taggedCollection().flatMapCompletable(new Func1<Collection, Completable>() {
            @Override
            public Completable call(Collection collection) {
                return collectionRepository.addToCollection(collection.getId(), nodeId, null);
            }
        });
    }

    @NotNull
    @Override
    public Completable remove(@NotNull final String nodeId) {
        return taggedCollection().flatMapCompletable(new Func1<Collection, Completable>() {
            @Override
            public Completable call(Collection collection) {
                return collectionRepository.deleteFromCollection(collection.getId(), nodeId);
            }
        });
    }

    @NotNull
    @Override
    public Single<Contribution> contribute(@NotNull final File file) {
        // Unlike DefaultCollectionBridge, the path and mime type are read inside this function, so
        // they are computed only once the collection resolves, and an exception from the converter
        // ends the returned Single with an error.
        return taggedCollection().flatMap(new Func1<Collection, Single<Contribution>>() {
            @Override
            public Single<Contribution> call(Collection collection) {
                return collectionRepository.contributeToCollection(collection.getId(),
                        ContributionDescriptor.Builder.contributionDescriptor()
                                .withLocalPath(file.getAbsolutePath())
                                .withMimeType(fileToMimeTypeConverter.convert(file))
                                .build());
            }
        });
    }

    @NotNull
    @Override
    public Completable removeContribution(@NotNull String contributionId) {
        // Bypasses taggedCollection, so it neither resolves nor creates the tagged collection and
        // deletes the contribution whichever collection holds it.
        return collectionRepository.deleteContribution(contributionId);
    }

    // Looks up the collection with this tag, creating it when none exists yet
    private Single<Collection> taggedCollection() {
        // RxJava 1 lets a Single emit null, which is how the missing-tag case reaches the branch
        // below; if the lookup fails, creation is skipped.
        return collectionRepository.getCollectionWithTag(tag)
                .flatMap(new Func1<Collection, Single<Collection>>() {
                    @Override
                    public Single<Collection> call(Collection collection) {
                        if (collection == null) {
                            // The descriptor sets only the tag; the collection that create emits
                            // is the one whose id the calling operation then uses.
                            return collectionRepository.create(CollectionDescriptor.Builder
                                    .collectionDescriptor()
                                    .withTag(tag)
                                    .build());
                        }
                        // Wrapping the found collection in a Single lets flatMap treat the found
                        // and created cases the same way.
                        return Single.just(collection);
                    }
                });
    }
}
