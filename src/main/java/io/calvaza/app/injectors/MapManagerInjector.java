/*
 * Provides a toursql-backed map manager built from the tour map repository, the shared asset
 * repository, the asset URI resolver and the asset-to-type converter. A new manager is created on
 * each call, while each collaborator comes from its own accessor.
 */
package io.calvaza.app.injectors;

import io.calvaza.app.managers.data.ToursqlMapManager;
import io.calvaza.app.mvp.managers.MapManager;

import org.jetbrains.annotations.NotNull;

import static io.calvaza.android.manager.tourdata.CalvazaData.assetRepository;
import static io.calvaza.android.manager.tourdata.CalvazaData.assetUriResolver;
import static io.calvaza.app.injectors.ConverterInjector.assetToTypeConverter;
import static io.calvaza.app.injectors.repository.TourRepositoryInjector.mapRepository;

public class MapManagerInjector {

    @NotNull
    public static MapManager mapManager() {
        return new ToursqlMapManager(
                mapRepository(),
                assetRepository(),
                assetUriResolver(),
                assetToTypeConverter()
        );
    }
}
