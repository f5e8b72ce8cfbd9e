/*
 * Builds a FilteringRelativeAssetsResolver from the manifest's asset inspector, a provider for the
 * node repository and two predicates, both made by PredicateInjector.fixedPredicate(true).
 */
package io.calvaza.app.injectors.tourdata;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manager.tourdata.RelativeAssetsResolver;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.app.injectors.PredicateInjector;
import io.calvaza.app.updaters.FilteringRelativeAssetsResolver;

public class TourSqlInjector {

    @NonNull
    public static RelativeAssetsResolver allRelativeAssetsResolver() {
        return new FilteringRelativeAssetsResolver(
                CalvazaManifest.getAssetInspector(),
                new Provider<NodeRepository>() {
                    @Override
                    public NodeRepository get() {
                        // The anonymous Provider calls CalvazaData.nodeRepository() each time
                        // get() runs, so the repository is fetched when the resolver asks for it,
                        // not when this method builds the resolver.
                        return CalvazaData.nodeRepository();
                    }
                },
                PredicateInjector.fixedPredicate(true), PredicateInjector.fixedPredicate(true));
    }
}
