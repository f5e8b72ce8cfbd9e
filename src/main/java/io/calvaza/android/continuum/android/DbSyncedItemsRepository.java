/*
 * Keeps the mapping between local ids and server ids by reading and writing the api_id column on
 * the collection, item and contribution tables. Lookup methods run a query through the
 * DatabaseExecutor, convert the Cursor to a list of strings and return the first value, or null
 * when no row matches. Pair methods store a server id on an existing local row, the ToDelete
 * methods list server ids of rows flagged deleted locally, and the markRemote methods remove rows
 * by server id. These methods return plain values rather than Rx types, so each database call
 * happens inside the method call itself.
 */
package io.calvaza.android.continuum.android;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.database.DatabaseCommand;
import io.calvaza.android.database.DatabaseExecutor;
import io.calvaza.android.database.DatabaseTransaction;

import java.util.List;

public class DbSyncedItemsRepository implements SyncedItemsRepository {

    @NonNull private final DatabaseExecutor   databaseExecutor;
    /**
     * Built from the single-string converter, so every query yields a List of strings with one
     * entry per row.
     */
    @NonNull private final Converter<Cursor, List<String>> cursorToStringListConverter;

    public DbSyncedItemsRepository(@NonNull DatabaseExecutor databaseExecutor,
                                   @NonNull Converter<Cursor, String> cursorToStringConverter) {
        this.databaseExecutor = databaseExecutor;
        this.cursorToStringListConverter = new CursorToListConverter<>(cursorToStringConverter);
    }

    @Nullable
    @Override
    public String remoteCollectionIdFor(@NonNull final String localCollectionId) {
        List<String> remoteCollectionId = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Selects only api_id for the row whose local _id matches; no matching row gives
                // an empty list and a null result.
                return database.query("continuum_collections", array("api_id"), "_id = ?", array(localCollectionId), null, null, null);
            }
        }, cursorToStringListConverter);

        // Only the first row is used, in whatever order SQLite returns them.
        if (ListUtils.isNotEmpty(remoteCollectionId)) {
            return remoteCollectionId.get(0);
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public String localCollectionIdFor(@NonNull final String remoteCollectionId) {
        List<String> localCollectionId = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Reverse lookup by server id; if several local rows held the same api_id, only
                // one of them is returned.
                return database.query("continuum_collections", array("_id"), "api_id = ?", array(remoteCollectionId), null, null, null);
            }
        }, cursorToStringListConverter);

        if (ListUtils.isNotEmpty(localCollectionId)) {
            return localCollectionId.get(0);
        } else {
            return null;
        }
    }

    @Nullable @Override public String remoteCollectionIdContaining(@NonNull final String remoteItemId) {
        List<String> remoteCollectionId = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Implicit join: finds the item row whose api_id matches and returns the api_id of
                // the collection it belongs to through items.collection_id = collection._id.
                // Deleted flags are not checked, so soft-deleted rows still match.
                return database.rawQuery("SELECT collection.api_id"
                                                 + " FROM continuum_collections collection,"
                                                 + "   continuum_collection_items items"
                                                 + " WHERE items.collection_id = collection._id"
                                                 + " AND items.api_id = ? ",
                                         new String[]{remoteItemId});
            }
        }, cursorToStringListConverter);

        if (ListUtils.isNotEmpty(remoteCollectionId)) {
            return remoteCollectionId.get(0);
        } else {
            return null;
        }
    }

    @Nullable @Override public String remoteCollectionIdContainingContribution(@NonNull final String remoteContributionId) {
        List<String> remoteCollectionId = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Same join as remoteCollectionIdContaining, but over the contributions table.
                return database.rawQuery("SELECT collection.api_id"
                                                 + " FROM continuum_collections collection,"
                                                 + "   continuum_collection_contributions contributions"
                                                 + " WHERE contributions.collection_id = collection._id"
                                                 + " AND contributions.api_id = ? ",
                                         new String[]{remoteContributionId});
            }
        }, cursorToStringListConverter);

        if (ListUtils.isNotEmpty(remoteCollectionId)) {
            return remoteCollectionId.get(0);
        } else {
            return null;
        }
    }

    @Nullable @Override public String remoteItemIdFor(@NonNull final String localCollectionId, @NonNull final String localItemId) {
        List<String> remoteItemId = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Items are keyed by collection and node together, since addToCollection lets one
                // node belong to several collections with a separate row, and api_id, in each.
                return database.query("continuum_collection_items", array("api_id"), "collection_id = ? AND node_id = ?", array(localCollectionId, localItemId), null, null, null);
            }
        }, cursorToStringListConverter);

        if (ListUtils.isNotEmpty(remoteItemId)) {
            return remoteItemId.get(0);
        } else {
            return null;
        }
    }

    @Nullable @Override public String remoteContributionIdFor(@NonNull final String localContributionId) {
        List<String> remoteContributionId = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                return database.query("continuum_collection_contributions", array("api_id"), "contribution_id = ?", array(localContributionId), null, null, null);
            }
        }, cursorToStringListConverter);

        if (ListUtils.isNotEmpty(remoteContributionId)) {
            return remoteContributionId.get(0);
        } else {
            return null;
        }
    }

    @Nullable
    @Override
    public String localItemIdFor(@NonNull final String remoteItemId) {
        List<String> localItemId = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Only the node id comes back, not its collection; if several rows held the same
                // server id, the first one returned wins.
                return database.query("continuum_collection_items", array("node_id"), "api_id = ?", array(remoteItemId), null, null, null);
            }
        }, cursorToStringListConverter);

        if (ListUtils.isNotEmpty(localItemId)) {
            return localItemId.get(0);
        } else {
            return null;
        }
    }

    @Nullable @Override public String localContributionIdFor(@NonNull final String remoteContributionId) {
        List<String> localContributionId = databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {
                // Maps a server contribution id back to the locally generated contribution_id.
                return database.query("continuum_collection_contributions", array("contribution_id"), "api_id = ?", array(remoteContributionId), null, null, null);
            }
        }, cursorToStringListConverter);

        if (ListUtils.isNotEmpty(localContributionId)) {
            return localContributionId.get(0);
        } else {
            return null;
        }
    }

    @Override
    public void pairCollection(@NonNull final String localCollectionId, @NonNull final String remoteCollectionId) {

        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                ContentValues values = new ContentValues();
                values.put("api_id", remoteCollectionId);
                // Writes the server id onto the local collection row, after which
                // remoteCollectionIdFor and localCollectionIdFor resolve the pair; nothing changes
                // if no row has that local id.
                database.update("continuum_collections", values, "_id = ?", array(localCollectionId));
            }
        });
    }

    @Override
    public void pairItem(@NonNull final String localCollectionId,
                         @NonNull final String localItemId,
                         @NonNull final String remoteItemId) {

        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                ContentValues values = new ContentValues();
                values.put("api_id", remoteItemId);
                // Uses the same collection and node pair that addToCollection writes, so the
                // pairing is lost if the node is re-added, because that replaces the row.
                database.update("continuum_collection_items", values, "collection_id = ? AND node_id = ?", array(localCollectionId, localItemId));
            }
        });
    }

    @Override public void pairContribution(@NonNull final String localContributionId, @NonNull final String remoteContributionId, @NonNull final String remoteUrl) {

        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                ContentValues values = new ContentValues();
                values.put("api_id", remoteContributionId);
                // The server URL overwrites the uri stored by contributeToCollection, so the
                // contribution then points at its remote copy.
                values.put("uri", remoteUrl);
                database.update("continuum_collection_contributions", values, "contribution_id = ?", array(localContributionId));
            }
        });
    }




    @NonNull
    @Override
    public List<String> remoteCollectionIdsToDelete() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {

                // Rows deleted locally but never paired are left out, since they carry no server
                // id to delete.
                return database.query("continuum_collections",
                                      array("api_id"),
                                      "deleted = 1 AND api_id IS NOT NULL",
                                      null,
                                      null,
                                      null,
                                      null);
            }
        }, cursorToStringListConverter);
    }

    @NonNull
    @Override
    public List<String> remoteItemIdsToDelete() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {

                // Same rule for item rows: flagged deleted and already paired.
                return database.query("continuum_collection_items",
                                      array("api_id"),
                                      "deleted = 1 AND api_id IS NOT NULL",
                                      null,
                                      null,
                                      null,
                                      null);
            }
        }, cursorToStringListConverter);
    }

    @NonNull @Override public List<String> remoteContributionIdsToDelete() {
        return databaseExecutor.execute(new DatabaseCommand() {
            @Override
            public Cursor call(SQLiteDatabase database) {

                // Same rule for contribution rows: flagged deleted and already paired.
                return database.query("continuum_collection_contributions",
                                      array("api_id"),
                                      "deleted = 1 AND api_id IS NOT NULL",
                                      null,
                                      null,
                                      null,
                                      null);
            }
        }, cursorToStringListConverter);
    }

    @Override
    public void markRemoteCollectionAsDeleted(@NonNull final String remoteCollectionId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // The matching row is removed outright, not flagged, so it drops out of
                // remoteCollectionIdsToDelete and every lookup.
                database.delete("continuum_collections", "api_id = ?", array(remoteCollectionId));
            }
        });
    }

    @Override
    public void markRemoteItemAsDeleted(@NonNull final String remoteItemId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Removes the item row with this server id, so it leaves remoteItemIdsToDelete and
                // getDeletedNodesIn.
                database.delete("continuum_collection_items", "api_id = ?", array(remoteItemId));
            }
        });
    }

    @Override
    public void markRemoteContributionAsDeleted(@NonNull final String remoteContributionId) {
        databaseExecutor.execute(new DatabaseTransaction() {
            @Override
            public void call(SQLiteDatabase database) {
                // Removes the contribution row with this server id, so it leaves
                // remoteContributionIdsToDelete and getDeletedContributionsIn.
                database.delete("continuum_collection_contributions", "api_id = ?", array(remoteContributionId));
            }
        });
    }

    @NonNull
    private String[] array(String... params) {
        // Varargs already packs the arguments into an array, so returning params gives the
        // String[] the query and update calls need.
        return params;
    }

}
