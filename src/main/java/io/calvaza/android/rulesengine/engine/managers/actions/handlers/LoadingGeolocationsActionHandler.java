/*
 * Specialises the node-data loader for areas: a LOAD_GEOLOCATIONS action with a pid makes the
 * parent look up that tour's keyed area lists and call the JS function GEOLOCATIONS_INIT with
 * them.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.engine.model.Area;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import static io.calvaza.android.rulesengine.engine.constants.ActionName.LOAD_GEOLOCATIONS;

public class LoadingGeolocationsActionHandler extends LoadingNodeDataActionHandler<Area> {

    public LoadingGeolocationsActionHandler(@NotNull JsEngine jsEngine,
                                       @NotNull Converter<String, Map<String, List<Area>>> tourIdToDataConverter,
                                       @NotNull Converter<List<Area>, String> dataToJsonConverter) {
        // Fixes the trigger to LOAD_GEOLOCATIONS and the JS entry point to GEOLOCATIONS_INIT.
        super(jsEngine, tourIdToDataConverter, dataToJsonConverter, LOAD_GEOLOCATIONS, "GEOLOCATIONS_INIT");
    }
}
