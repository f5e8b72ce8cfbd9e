/*
 * Writes a parsed tour set into the database through WritableTourRepository inside one SQLite
 * transaction. Callers go beginTransaction, then updateDataFor, then either commitTransaction or
 * cancelTransaction. Commit marks the transaction successful before ending it. Cancel ends it
 * without that mark, so SQLite rolls back everything written since begin.
 */
package io.calvaza.android.manager.tourdata.persistence.updater;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.PropertySet;
import io.calvaza.android.manager.tourdata.models.server.TourMLRef;
import io.calvaza.android.manager.tourdata.models.server.TourSet;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.persistence.WritableTourRepository;

public class RepositoryTourSetUpdater implements ItemUpdater<TourSet> {

    @NonNull
    private final SQLiteDatabase db;

    @NonNull
    private final WritableTourRepository writableTourRepository;

    public RepositoryTourSetUpdater(@NonNull SQLiteDatabase db, @NonNull WritableTourRepository writableTourRepository) {
        this.db = db;
        this.writableTourRepository = writableTourRepository;
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void updateDataFor(TourSet item) {
        // Existing tour-set property sets are deleted first so that sets no longer sent by the
        // server do not linger; refs and assets below are saved without a prior delete.
        writableTourRepository.deleteAllPropertySetsFromTourSet();

        for (TourMLRef tourMLRef : item.getTourml()) {
            writableTourRepository.saveTourmlRef(tourMLRef);

            for (PropertySet propertySet : tourMLRef.getPropertySetList()) {
                // Each property set is linked to its tourml ref's id with no stop id; the true
                // flag is passed here, whereas RepositoryTourUpdater passes false.
                writableTourRepository.savePropertySet(propertySet, tourMLRef.getId(), null, true);
            }
        }

        for (Asset asset : item.getAssets()) {
            // The null tour id stores these assets at tour-set level rather than under one tour.
            writableTourRepository.saveAsset(asset, null);
        }
    }

    @Override
    public void commitTransaction() {
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    @Override
    public void cancelTransaction() {
        // Without setTransactionSuccessful, endTransaction discards every write made since
        // beginTransaction.
        db.endTransaction();
    }

}
