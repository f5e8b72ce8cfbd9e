/*
 * Specialises the node-data loader for beacons: a LOAD_BEACONS action with a pid makes the parent
 * look up that tour's keyed beacon lists and call the JS function BEACONS_INIT with them.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.engine.model.Beacon;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import static io.calvaza.android.rulesengine.engine.constants.ActionName.LOAD_BEACONS;

public class LoadingBeaconsActionHandler extends LoadingNodeDataActionHandler<Beacon> {

    public LoadingBeaconsActionHandler(@NotNull JsEngine jsEngine,
                                       @NotNull Converter<String, Map<String, List<Beacon>>> tourIdToDataConverter,
                                       @NotNull Converter<List<Beacon>, String> dataToJsonConverter) {
        // Fixes the trigger action and the JS function name, so only LOAD_BEACONS reaches
        // BEACONS_INIT.
        super(jsEngine, tourIdToDataConverter, dataToJsonConverter, LOAD_BEACONS, "BEACONS_INIT");
    }
}
