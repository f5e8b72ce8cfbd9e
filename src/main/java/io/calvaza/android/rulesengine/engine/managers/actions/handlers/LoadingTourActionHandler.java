/*
 * Handles a LOAD_TOUR action with a non-empty pid: it records that id as the loaded tour, fetches
 * the tour's points of interest, converts each to JSON and evaluates a POIS_INIT call in the JS
 * engine with them and the info parameter. The loaded tour id is stored in the context repository
 * before the lookup, so it is set even when the lookup returns null and no script runs.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.JsContextRepository;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.model.Poi;

import java.util.List;
import java.util.Map;

import static io.calvaza.android.rulesengine.engine.constants.ActionName.LOAD_TOUR;

public class LoadingTourActionHandler extends NoOpCalvazaActionHandler {

    @NonNull
    private final JsEngine jsEngine;

    @NonNull
    private final Converter<String, List<Poi>> tourIdToPoiListConverter;

    @NonNull
    private final Converter<Poi, String> poiToJsonConverter;

    @NonNull
    private final JsContextRepository jsContextRepository;

    public LoadingTourActionHandler(@NonNull JsEngine jsEngine,
                                    @NonNull Converter<String, List<Poi>> tourIdToPoiListConverter,
                                    @NonNull Converter<Poi, String> poiToJsonConverter,
                                    @NonNull JsContextRepository jsContextRepository) {
        this.jsEngine = jsEngine;
        this.tourIdToPoiListConverter = tourIdToPoiListConverter;
        this.poiToJsonConverter = poiToJsonConverter;
        this.jsContextRepository = jsContextRepository;
    }

    @Override
    public void onActionCalled(@NonNull ActionName name, @Nullable Map<String, String> map) {
        if (name == LOAD_TOUR) {
            if (map != null) {
                String tourId = map.get("pid");
                // A missing or empty pid returns before anything is recorded or evaluated.
                if (StringUtils.isEmptyOrNull(tourId)) return;
                jsContextRepository.setLoadedTourId(tourId);
                List<Poi> poiList = tourIdToPoiListConverter.convert(tourId);
                if (poiList != null) {
                    // The JSON strings are joined with ", " inside one pair of braces; an empty
                    // list yields POIS_INIT({}, ...).
                    List<String> jsonList = ListUtils.convertList(poiList, poiToJsonConverter);
                    String jsonPoiList = "POIS_INIT({";
                    boolean first = true;
                    for (String json : jsonList) {
                        if (first) {
                            first = false;
                        } else {
                            jsonPoiList += ", ";
                        }
                        jsonPoiList += json;
                    }
                    jsonPoiList += "}, ";
                    // String.valueOf turns a missing info into the text "null", so JS receives the
                    // string "null" here, whereas the tourset and node-data loaders pass JS null.
                    jsonPoiList += toJsStringLiteral(String.valueOf(map.get("info")));
                    jsonPoiList += ");";
                    jsEngine.evaluate(jsonPoiList);
                }
            }
        }
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 2);
        sb.append('"');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == 0x2028 || c == 0x2029) {
                String hex = Integer.toHexString(c);
                sb.append("\\u");
                // Pads with leading zeros up to four digits; the escaped characters are at most
                // 0x2029, so they never need more than four.
                for (int j = hex.length(); j < 4; j++) {
                    sb.append('0');
                }
                sb.append(hex);
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
        return sb.toString();
    }
}
