/*
 * Builds the tiles repository as a UiTilesRepository fed by two converters from ConverterInjector,
 * and each call returns a new instance.
 */
package io.calvaza.app.injectors.repository.tiles;

import io.calvaza.app.injectors.ConverterInjector;
import io.calvaza.app.repository.tiles.TilesRepository;
import io.calvaza.app.repository.tiles.UiTilesRepository;

public class TilesRepositoryInjector {
    public static TilesRepository tilesRepository() {
        return new UiTilesRepository(ConverterInjector.keyToHomeEntriesConverter(),
                ConverterInjector.uiHomeEntryToCalvazaTileConverter());
    }
}
