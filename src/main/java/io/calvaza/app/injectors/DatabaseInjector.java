/*
 * Assembles the DatabaseListener handed to callers. It is a composite of the notification table
 * listener and a grouped listener for the three collection tables: collections, collection items
 * and collection contributions. DB_VERSION is 2, and the collection group is wrapped by
 * OffsetDatabaseListener with V2, which has the same value.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.continuum.databases.CollectionContributionsTable;
import io.calvaza.android.continuum.databases.CollectionItemsTable;
import io.calvaza.android.continuum.databases.CollectionTable;
import io.calvaza.android.database.DatabaseListener;
import io.calvaza.android.rulesengine.engine.database.NotificationTable;
import io.calvaza.app.db.CompositeDatabaseListener;
import io.calvaza.app.db.OffsetDatabaseListener;

import org.jetbrains.annotations.NotNull;

public class DatabaseInjector {

    public static final int DB_VERSION = 2;

    private static final int V1 = 1;
    private static final int V2 = 2;

    @NotNull public static DatabaseListener databaseListener() {
        return CompositeDatabaseListener.compositeDatabaseListener(NotificationTable.notificationTableListener(), continuumTableListener());
    }

    /**
     * Passes V2 as the offset for the collection, collection-item and collection-contribution
     * listeners, so all three are grouped under one listener with that version.
     */
    @NotNull private static DatabaseListener continuumTableListener() {
        return OffsetDatabaseListener.offsetDatabaseListener(V2,
                CollectionTable.collectionTableListener(),
                CollectionItemsTable.collectionItemTableListener(),
                CollectionContributionsTable.collectionContributionsTableListener()
        );
    }

}
