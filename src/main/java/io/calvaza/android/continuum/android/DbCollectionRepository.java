/*
 * Stores collections, their member nodes and their contributions in three SQLite tables, and
 * exposes them as RxJava 1 Singles and Completables. Reads and inserts are wrapped in
 * Single.defer, so each subscription runs the query through the DatabaseExecutor and converts the
 * returned Cursor with one of the list converters built in the constructor. Writes go through
 * DatabaseTransaction callbacks and run at the moment the method is called, then return an already
 * completed Completable. Deletion comes in two forms: delete-style methods set the deleted flag to
 * 1 so read queries filter the row out, while drop-style methods remove the row outright.
 */
package io.calvaza.android.continuum.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.continuum.models.Collection;
import io.calvaza.android.continuum.models.CollectionNode;
import io.calvaza.android.continuum.models.Contribution;
import io.calvaza.android.continuum.models.server.descriptors.CollectionDescriptor;
import io.calvaza.android.continuum.models.server.descriptors.ContributionDescriptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import rx.Completable;
import rx.Single;
import rx.functions.Func0;

public class DbCollectionRepository implements CollectionRepository {

    @NonNull private final DatabaseExecutor              databaseExecutor;
    @NonNull private final Provider<Long>                timestampProvider;
    @NonNull private final Provider<String>              uuidGenerator;

    /**
     * Each list converter wraps the single-row converter passed to the constructor in a
     * CursorToListConverter, so every query result comes back as a List.
     */
    @NonNull private final Converter<Cursor, List<Collection>>     cursorToCollectionListConverter;
    /**
     * Used only by isInCollection, to read the COUNT(*) result.
     */
    @NonNull private final Converter<Cursor, Integer>              cursorToIntConverter;
    @NonNull private final Converter<Cursor, List<CollectionNode>> cursorToCollectionNodeListConverter;
    @NonNull private final Converter<Cursor, List<Contribution>>   cursorToContributionListConverter;

    /**
     * uuidGenerator comes before timestampProvider here, unlike the field order; their Provider
     * type arguments differ, so swapping the two arguments fails to compile.
     */
    public DbCollectionRepository(@NonNull DatabaseExecutor databaseExecutor,
                                  @NonNull Provider<String> uuidGenerator,
                                  @NonNull Provider<Long> timestampProvider,
                                  @NonNull Converter<Cursor, Collection> cursorToCollectionConverter,
                                  @NonNull Converter<Cursor, Integer> cursorToIntConverter,
                                  @NonNull Converter<Cursor, CollectionNode> cursorToCollectionNodeConverter,
                                  @NonNull Converter<Cursor, Contribution> cursorToContributionConverter) {
        this.databaseExecutor = databaseExecutor;
        this.timestampProvider = timestampProvider;
        this.cursorToCollectionListConverter = new CursorToListConverter<>(cursorToCollectionConverter);
        this.uuidGenerator = uuidGenerator;
        this.cursorToIntConverter = cursorToIntConverter;
        this.cursorToCollectionNodeListConverter = new CursorToListConverter<>(cursorToCollectionNodeConverter);
        this.cursorToContributionListConverter = new CursorToListConverter<>(cursorToContributionConverter);
    }

    @NonNull
    @Override
    public Single<List<Collection>> getCollections() {
        // defer delays the query until subscription, so every subscriber gets a fresh read instead
        // of a list captured when getCollections was called.
        return Single.defer(new Func0<Single<List<Collection>>>() {
            @Override
            public Single<List<Collection>> call() {
                return Single.just(databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Rows flagged deleted = 1 are skipped, and the rest come oldest first by
                        // timestamp.
                        return database.query("continuum_collections", null, "deleted != 1", null, null, null, "timestamp ASC");
                    }
                }, cursorToCollectionListConverter));
            }
        });
    }

    @NonNull
    @Override
    public Single<Collection> getCollectionWithTag(final String collectionTag) {
        return Single.defer(new Func0<Single<Collection>>() {
            @Override
            public Single<Collection> call() {
                List<Collection> collectionsWithTag = databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // The tag filter does not exclude soft-deleted rows, so a flagged
                        // collection can still be returned here.
                        return database.query("continuum_collections", null, "tag = ?", new String[]{collectionTag}, null, null, "timestamp ASC");
                    }
                }, cursorToCollectionListConverter);

                // When no row carries the tag, the map yields null rather than an error; when
                // several do, the first by ascending timestamp wins.
                return Single.just(collectionsWithTag)
                             .map(collectionList -> {
                                 if (ListUtils.isNotEmpty(collectionList)) {
                                     return collectionList.get(0);
                                 } else {
                                     return null;
                                 }
                             });
            }
        });
    }

    @NonNull
    @Override
    public Single<Collection> create(@NonNull final CollectionDescriptor collectionDescriptor) {
        return Single.defer(new Func0<Single<Collection>>() {
            @Override
            public Single<Collection> call() {
                List<Collection> collections = databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {

                        // A null creation date falls back to timestampProvider, so a descriptor
                        // that carries its own date keeps it and one without gets the provider's
                        // time.
                        Long timestamp = collectionDescriptor.getCreationDate();

                        ContentValues contentValues = new ContentValues();
                        // The generated id is both the primary value for _id and the key for the
                        // read-back query below, so it is fetched once and reused.
                        String uniqueId = uuidGenerator.get();
                        contentValues.put("_id", uniqueId);
                        contentValues.put("timestamp", (null == timestamp) ? timestampProvider.get() : timestamp);
                        // A null title or description is stored as an empty string through
                        // nullSafe.
                        contentValues.put("title", nullSafe(collectionDescriptor.getTitle()));
                        contentValues.put("description", nullSafe(collectionDescriptor.getDescription()));

                        // The tag column is left unset when the tag is null or empty, so such a
                        // collection cannot be found by getCollectionWithTag with a real tag.
                        if (StringUtils.isNotEmpty(collectionDescriptor.getTag())) {
                            contentValues.put("tag", collectionDescriptor.getTag());
                        }

                        database.insert("continuum_collections", null, contentValues);
                        // Reading the row back returns it exactly as stored, including any column
                        // values the insert did not set.
                        return database.query("continuum_collections", null, "_id = ?", new String[]{uniqueId}, null, null, null, null);
                    }
                }, cursorToCollectionListConverter);

                // An empty read-back means no row with the new id exists; the Single then fails
                // with IllegalStateException instead of emitting null.
                if (ListUtils.isNotEmpty(collections)) {
                    return Single.just(collections.get(0));
                } else {
                    return Single.error(new IllegalStateException());
                }
            }
        });
    }

    @NonNull
    @Override
    public Single<List<CollectionNode>> getNodesIn(@NonNull final String collectionId) {
        return Single.defer(new Func0<Single<List<CollectionNode>>>() {
            @Override
            public Single<List<CollectionNode>> call() {
                return Single.just(databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // DISTINCT applies to the node_id and timestamp pair, so a node appears
                        // once per distinct timestamp; addToCollection removes older rows for the
                        // same collection and node before inserting, which keeps one row per node
                        // in a collection.
                        return database.rawQuery("SELECT distinct(node_id), timestamp FROM continuum_collection_items WHERE deleted != 1 "
                                                         + " AND collection_id = ? "
                                                         + " ORDER BY timestamp",
                                                 new String[]{collectionId});
                    }
                }, cursorToCollectionNodeListConverter));
            }
        });
    }

    @NonNull
    @Override
    public Single<List<CollectionNode>> getDeletedNodesIn(@NonNull String collectionId) {
        return Single.defer(new Func0<Single<List<CollectionNode>>>() {
            @Override
            public Single<List<CollectionNode>> call() {
                return Single.just(databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Only rows flagged deleted = 1 are returned, and there is no ORDER BY, so
                        // row order is left to SQLite.
                        return database.rawQuery("SELECT distinct(node_id), timestamp FROM continuum_collection_items WHERE deleted == 1 "
                                                         + " AND collection_id = ? ",
                                                 new String[]{collectionId});
                    }
                }, cursorToCollectionNodeListConverter));
            }
        });
    }

    @NotNull
    @Override
    public Single<List<Contribution>> getContributionsIn(@NotNull final String collectionId) {
        return Single.defer(new Func0<Single<List<Contribution>>>() {
            @Override
            public Single<List<Contribution>> call() {
                return Single.just(databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Same shape as getNodesIn but over the contributions table, returning the
                        // media columns the contribution converter reads, oldest first.
                        return database.rawQuery("SELECT distinct(contribution_id), timestamp, mime_type, local_path, uri FROM continuum_collection_contributions WHERE deleted != 1 "
                                                         + " AND collection_id = ? "
                                                         + " ORDER BY timestamp",
                                                 new String[]{collectionId});
                    }
                }, cursorToContributionListConverter));
            }
        });
    }

    @NotNull @Override public Single<List<Contribution>> getDeletedContributionsIn(@NotNull String collectionId) {
        return Single.defer(new Func0<Single<List<Contribution>>>() {
            @Override
            public Single<List<Contribution>> call() {
                return Single.just(databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // Soft-deleted contributions of the collection, with no ORDER BY.
                        return database.rawQuery("SELECT distinct(contribution_id), timestamp, mime_type, local_path, uri FROM continuum_collection_contributions WHERE deleted == 1 "
                                                         + " AND collection_id = ? ",
                                                 new String[]{collectionId});
                    }
                }, cursorToContributionListConverter));
            }
        });
    }

    // Soft delete: the row is only flagged so it can still be synced.
    @Override
    public Completable delete(@NonNull final String collectionId) {
        // The update runs right away, before anyone subscribes, and the returned Completable only
        // signals that it already happened.
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("deleted", 1);

                // Only the collection row is flagged; its items and contributions keep their own
                // deleted flags.
                database.update("continuum_collections", contentValues, "_id = ?", new String[]{collectionId});
            }
        });

        return Completable.complete();
    }

    @Override
    public Completable drop(@NonNull final String collectionId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Hard delete of the collection row; unlike delete, the row can no longer show up
                // in remoteCollectionIdsToDelete.
                database.delete("continuum_collections", "_id = ?", new String[]{collectionId});
            }
        });

        return Completable.complete();
    }

    @Override
    public Single<Boolean> isInCollection(@NonNull final String collectionId, @NonNull final String nodeId) {
        return Single.defer(new Func0<Single<Boolean>>() {
            @Override
            public Single<Boolean> call() {
                return Single.just(databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {

                        // Counts live rows for the collection and node pair; any count above zero
                        // means the node is in the collection, so a soft-deleted membership
                        // reports false.
                        return database.rawQuery("SELECT COUNT(*) "
                                                         + " FROM continuum_collection_items WHERE deleted  != 1 "
                                                         + " AND collection_id = ? "
                                                         + " AND node_id = ?",
                                                 new String[]{collectionId, nodeId});
                    }
                }, cursorToIntConverter) > 0);
            }
        });
    }

    @Override
    public void clear() {
        // Wipes every item row and then every collection row in one transaction; the contributions
        // table is not touched here.
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                database.delete("continuum_collection_items", null, null);
                database.delete("continuum_collections", null, null);
            }
        });
    }

    @Override
    public Completable addToCollection(@NonNull final String collectionId, @NonNull final String nodeId, @Nullable final Long creationDate) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {

                // Replace any previous (possibly soft-deleted) entry for this node
                database.delete("continuum_collection_items",
                                "collection_id = ? AND node_id = ?",
                                new String[]{collectionId, nodeId});

                ContentValues contentValues = new ContentValues();
                contentValues.put("collection_id", collectionId);
                contentValues.put("node_id", nodeId);
                contentValues.put("deleted", 0);
                // A null creationDate takes the time from timestampProvider. The fresh row has
                // deleted = 0 and no api_id, so a node that was paired with the server before must
                // be paired again.
                contentValues.put("timestamp", (null == creationDate) ? timestampProvider.get() : creationDate);
                database.insert("continuum_collection_items", null, contentValues);
            }
        });

        return Completable.complete();
    }

    @Override
    public Completable deleteFromCollection(@NonNull final String collectionId, @NonNull final String nodeId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {

                ContentValues contentValues = new ContentValues();
                // Flagging instead of removing keeps the row, and any api_id it holds, for
                // getDeletedNodesIn and for remoteItemIdsToDelete.
                contentValues.put("deleted", 1);

                database.update("continuum_collection_items",
                                contentValues,
                                "collection_id = ? AND node_id = ?",
                                new String[]{collectionId, nodeId});
            }
        });

        return Completable.complete();
    }

    @Override
    public Completable dropFromCollection(@NonNull final String collectionId, @NonNull final String nodeId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Removes the membership row outright, including any api_id pairing, so no remote
                // delete is listed for it.
                database.delete("continuum_collection_items",
                                "collection_id = ? AND node_id = ?",
                                new String[]{collectionId, nodeId});
            }
        });

        return Completable.complete();
    }

    @NotNull @Override
    public Single<Contribution> contributeToCollection(@NotNull final String collectionId, @NotNull final ContributionDescriptor descriptor) {
        return Single.defer(new Func0<Single<Contribution>>() {
            @Override
            public Single<Contribution> call() {
                List<Contribution> contributions = databaseExecutor.execute(new DatabaseCommand() {
                    @Override
                    public Cursor call(SQLiteDatabase database) {
                        // The contribution id is generated inside the command and used both as
                        // contribution_id and as the key for the read-back query.
                        String contributionId = uuidGenerator.get();
                        Long timestamp = descriptor.getCreationDate();

                        ContentValues values = new ContentValues();

                        values.put("collection_id", collectionId);
                        values.put("contribution_id", contributionId);
                        values.put("local_path", descriptor.getLocalPath());
                        values.put("uri", descriptor.getRemoteUrl());
                        values.put("mime_type", descriptor.getMimeType());
                        values.put("deleted", 0);
                        // Same timestamp fallback as create: the descriptor's date if present,
                        // otherwise the provider's.
                        values.put("timestamp", (null == timestamp) ? timestampProvider.get() : timestamp);

                        database.insert("continuum_collection_contributions", null, values);
                        return database.query("continuum_collection_contributions", null, "contribution_id = ?", new String[]{contributionId}, null, null, null, null);
                    }
                }, cursorToContributionListConverter);

                // An empty read-back fails the Single with IllegalStateException.
                if (ListUtils.isNotEmpty(contributions)) {
                    return Single.just(contributions.get(0));
                } else {
                    return Single.error(new IllegalStateException());
                }
            }
        });
    }

    @NotNull @Override public Completable deleteContribution(@NotNull final String contributionId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {

                ContentValues values = new ContentValues();
                values.put("deleted", 1);

                // Flags every row with this contribution id; it stays visible to
                // getDeletedContributionsIn and, when paired, to remoteContributionIdsToDelete.
                database.update("continuum_collection_contributions", values,
                                "contribution_id = ?",
                                new String[]{contributionId});
            }
        });

        return Completable.complete();
    }

    @NotNull @Override public Completable dropContribution(@NotNull final String contributionId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Removes the row outright, dropping any remote pairing with it.
                database.delete("continuum_collection_contributions",
                                "contribution_id = ?",
                                new String[]{contributionId});
            }
        });

        return Completable.complete();
    }

    @NonNull
    private String nullSafe(@Nullable String text) {
        // Maps null to an empty string and returns any other text unchanged.
        return (text == null) ? "" : text;
    }
}
