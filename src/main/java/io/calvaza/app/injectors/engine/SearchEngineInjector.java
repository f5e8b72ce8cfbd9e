/*
 * Assembles a new DataSearchEngine on each call from the node and asset repositories, the asset
 * URI resolver, the Rx transformer provider, the shared JavaScript context bridge, the locale
 * repository and the node filter applier.
 */
package io.calvaza.app.injectors.engine;

import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.app.engine.DataSearchEngine;
import io.calvaza.app.injectors.RxInjectors;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.injectors.repository.LocaleRepositoryInjector;
import io.calvaza.app.injectors.repository.TourRepositoryInjector;
import io.calvaza.app.mvp.engine.SearchEngine;

public class SearchEngineInjector {
    @NonNull
    public static SearchEngine searchEngine() {
        // Touching RulesEngineInjector here runs its static setup, so the first search engine
        // built also creates the shared rules engine.
        return new DataSearchEngine(CalvazaData.nodeRepository(), CalvazaData.assetRepository(),
                RxInjectors.transformerProvider(), RulesEngineInjector.jsContextBridge(), CalvazaData.assetUriResolver(),
                LocaleRepositoryInjector.localeRepository(), TourRepositoryInjector.nodeFilterApplier());
    }
}
