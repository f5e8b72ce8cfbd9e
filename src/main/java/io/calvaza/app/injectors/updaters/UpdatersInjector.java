/*
 * Supplies the data updater and the tour asset managers, and every call builds new objects from
 * other injectors and the CalvazaData accessors. tourAssetManager wraps the database-backed
 * manager from syncingEverythingTourAssetManager in a JsDecidingTourAssetManager, which also
 * receives the JS tour configuration.
 */
package io.calvaza.app.injectors.updaters;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToBooleanConverter;
import io.calvaza.android.manager.tourdata.predicates.IsAssetUsedAsMapPredicate;
import io.calvaza.app.injectors.repository.AppMetadataRepositoryInjector;
import io.calvaza.app.managers.DbTourAssetManager;
import io.calvaza.app.managers.JsDecidingTourAssetManager;
import io.calvaza.app.mvp.managers.TourAssetManager;
import io.calvaza.app.mvp.updaters.DataUpdaters;
import io.calvaza.app.updaters.BackgroundServiceDataUpdaters;

import static io.calvaza.android.manager.tourdata.CalvazaData.dbConnectionManager;
import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;
import static io.calvaza.app.injectors.jsrules.RulesEngineInjector.jsTourConfiguration;

public class UpdatersInjector {

    public static DataUpdaters dataUpdaters() {
        return new BackgroundServiceDataUpdaters(applicationContext(),
                AppMetadataRepositoryInjector.appMetadataRepository());
    }

    public static TourAssetManager tourAssetManager() {
        // Each call also builds a fresh inner DbTourAssetManager, so two managers returned by this
        // method never share that inner instance.
        return new JsDecidingTourAssetManager(jsTourConfiguration(),
                syncingEverythingTourAssetManager());
    }

    public static TourAssetManager syncingEverythingTourAssetManager() {
        // IsAssetUsedAsMapPredicate is built from the connection manager and a
        // CursorToBooleanConverter. It goes between the toursql manager and the downloadable asset
        // file resolver, the order this DbTourAssetManager constructor takes its arguments.
        return new DbTourAssetManager(
                CalvazaData.toursqlManager(),
                new IsAssetUsedAsMapPredicate(dbConnectionManager(),
                        new CursorToBooleanConverter()),
                CalvazaData.downloadableAssetFileResolver());
    }

}
