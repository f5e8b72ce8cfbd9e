/*
 * Implements the collection manager on top of a CollectionRepository. Each read fetches the full
 * list from the repository and filters it in memory, returning only collections whose tag passes
 * StringUtils.isEmptyOrNull. Creation builds a descriptor from a title and description, and
 * deletion passes the id straight through. Bridges for a single collection receive the same
 * repository and the MIME-type converter held here.
 */
package io.calvaza.android.continuum.managers;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.CollectionManager;
import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.continuum.bridge.DefaultCollectionBridge;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Completable;
import rx.Single;
import rx.functions.Func1;

public class DefaultCollectionManager implements CollectionManager {

    @NotNull
    private final CollectionRepository collectionRepository;

    /**
     * Not used by this class itself; it is passed to every bridge this manager creates.
     */
    @NotNull
    private final Converter<File, String> fileToMimeTypeConverter;

    public DefaultCollectionManager(@NotNull CollectionRepository collectionRepository, @NotNull Converter<File, String> fileToMimeTypeConverter) {
        this.collectionRepository = collectionRepository;
        this.fileToMimeTypeConverter = fileToMimeTypeConverter;
    }

    @Override
    @NotNull
    public Single<List<Collection>> getAll() {
        // Builds a new list on each emission, keeping repository order; for a tagged and an
        // untagged collection, only the untagged one survives the isEmptyOrNull(tag) test.
        return collectionRepository.getCollections().map(new Func1<List<Collection>, List<Collection>>() {
            @Override
            public List<Collection> call(List<Collection> collections) {
                ArrayList<Collection> result = new ArrayList<Collection>();
                for (Collection currentCollection : collections) {
                    if (StringUtils.isEmptyOrNull(currentCollection.getTag()))
                        result.add(currentCollection);
                }
                return result;
            }
        });

    }

    @Override
    @NotNull
    public Single<Collection> find(@NotNull final String collectionId) {
        // Returns the first collection whose id equals collectionId and whose tag passes the
        // isEmptyOrNull test; collectionId must not be null because equals is called on it.
        return collectionRepository.getCollections().map(new Func1<List<Collection>, Collection>() {
            @Override
            public Collection call(List<Collection> collections) {
                for (Collection currentCollection : collections) {
                    if (collectionId.equals(currentCollection.getId()) && StringUtils.isEmptyOrNull(currentCollection.getTag())) {
                        return currentCollection;
                    }
                }
                // When no collection matches, or the only match is tagged, the Single emits null
                // rather than an error, so subscribers must check the value.
                return null;
            }
        });
    }

    @Override
    @NotNull
    public Single<Collection> create(String name, String description) {
        // Only title and description are put on the descriptor, and the repository's Single
        // supplies the created Collection.
        return collectionRepository.create(
                CollectionDescriptor.Builder.collectionDescriptor().withTitle(name).withDescription(description).build()
        );
    }

    @Override
    @NotNull
    public CollectionBridge bridge(@NotNull String id) {
        // Each call creates a new bridge with no caching; it is bound to the given id and shares
        // this manager's repository and converter.
        return new DefaultCollectionBridge(collectionRepository, fileToMimeTypeConverter, id);
    }

    @Override
    @NotNull
    public Completable delete(@NotNull String id) {
        // Unlike find, this applies no tag check, so tagged collections can be deleted by id.
        return collectionRepository.delete(id);

    }


}
