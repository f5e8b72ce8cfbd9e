/*
 * Replaces one tour's stored data with the contents of a parsed Tour, inside a SQLite transaction
 * opened by beginTransaction and closed by commitTransaction or cancelTransaction. updateDataFor
 * deletes the stored tour by id, then saves its metadata, then its assets, then each stop together
 * with that stop's texts, references and property sets. Every row is keyed by the tour's id, and
 * stop-level rows also by the stop's id. Because the delete and all the saves share one
 * transaction, a cancel restores the previous tour rather than leaving it half written.
 */
package io.calvaza.android.manager.tourdata.persistence.updater;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.models.server.AppResource;
import io.calvaza.android.manager.tourdata.models.server.Asset;
import io.calvaza.android.manager.tourdata.models.server.AssetRef;
import io.calvaza.android.manager.tourdata.models.server.LocalizedText;
import io.calvaza.android.manager.tourdata.models.server.PropertySet;
import io.calvaza.android.manager.tourdata.models.server.Stop;
import io.calvaza.android.manager.tourdata.models.server.StopRef;
import io.calvaza.android.manager.tourdata.models.server.Tour;
import io.calvaza.android.manager.tourdata.models.server.TourMetadata;
import io.calvaza.android.manager.tourdata.persistence.ItemUpdater;
import io.calvaza.android.manager.tourdata.persistence.WritableTourRepository;

public class RepositoryTourUpdater implements ItemUpdater<Tour> {

    @NonNull
    private final SQLiteDatabase db;

    @NonNull
    private final WritableTourRepository writableTourRepository;

    public RepositoryTourUpdater(@NonNull SQLiteDatabase db, @NonNull WritableTourRepository writableTourRepository) {
        this.db = db;
        this.writableTourRepository = writableTourRepository;
    }

    @Override
    public void beginTransaction() {
        db.beginTransaction();
    }

    @Override
    public void updateDataFor(Tour item) {
        // Remove old version of tour before saving updates
        writableTourRepository.deleteTour(item.getId());

        // Tour-level texts, property sets and app resources go in before assets and stops; all
        // take the id from the same item.
        saveTourMainData(item);

        for (Asset asset : item.getAssets()) {
            writableTourRepository.saveAsset(asset, item.getId());
        }

        for (Stop stop : item.getStops()) {
            // Stops are saved one by one, each with everything attached to it, under the tour id.
            saveStop(stop, item.getId());
        }
    }

    /**
     * Saves one stop and its dependents; passing the stop's id keeps its titles and descriptions
     * apart from the tour-level texts, which use the same kind names with a null stop id.
     */
    private void saveStop(Stop stop, String tourId) {

        writableTourRepository.saveStop(stop, tourId);

        // saveLocalizedText takes an array, so each list is copied into an array of exactly its
        // size; an empty list gives a zero-length array.
        LocalizedText[] titlesArray = stop.getTitles().toArray(new LocalizedText[stop.getTitles().size()]);
        writableTourRepository.saveLocalizedText("title", tourId, stop.getId(), titlesArray);

        LocalizedText[] descriptionArray = stop.getDescriptions().toArray(new LocalizedText[stop.getDescriptions().size()]);
        writableTourRepository.saveLocalizedText("description", tourId, stop.getId(), descriptionArray);

        for (AssetRef assetRef : stop.getAssetRefList()) {
            writableTourRepository.saveAssetRef(assetRef, tourId, stop.getId());
        }

        for (StopRef stopRef : stop.getStopRefList()) {
            writableTourRepository.saveStopRef(stopRef, tourId, stop.getId());
        }

        for (PropertySet propertySet : stop.getPropertySetList()) {
            // The false flag matches the tour-level property sets, while tour-set property sets
            // are saved with true.
            writableTourRepository.savePropertySet(propertySet, tourId, stop.getId(), false);
        }
    }

    /**
     * Saves tour-level metadata with a null stop id: titles, descriptions and authors under the
     * kinds "title", "description" and "author", then property sets and app resources.
     */
    private void saveTourMainData(Tour item) {
        TourMetadata tourMetadata = item.getMetadata();
        LocalizedText[] titles = tourMetadata.getTitles().toArray(new LocalizedText[tourMetadata.getTitles().size()]);
        writableTourRepository.saveLocalizedText("title", item.getId(), null, titles);

        LocalizedText[] descriptions = tourMetadata.getDescriptions().toArray(new LocalizedText[tourMetadata.getDescriptions().size()]);
        writableTourRepository.saveLocalizedText("description", item.getId(), null, descriptions);

        LocalizedText[] authors = tourMetadata.getAuthors().toArray(new LocalizedText[tourMetadata.getAuthors().size()]);
        writableTourRepository.saveLocalizedText("author", item.getId(), null, authors);

        for (PropertySet propertySet : tourMetadata.getPropertySets()) {
            writableTourRepository.savePropertySet(propertySet, item.getId(), null, false);
        }

        for (AppResource appResource : tourMetadata.getAppResources()) {
            writableTourRepository.saveAppResource(appResource, item.getId());
        }
    }

    @Override
    public void commitTransaction() {
        db.setTransactionSuccessful();
        // Marking success before ending is what makes SQLite keep the writes.
        db.endTransaction();
    }

    @Override
    public void cancelTransaction() {
        // Ending without the success mark rolls back the delete and every save since
        // beginTransaction.
        db.endTransaction();
    }
}
