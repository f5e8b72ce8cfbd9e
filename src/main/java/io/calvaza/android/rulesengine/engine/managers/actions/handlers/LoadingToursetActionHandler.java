/*
 * On a LOAD_TOURSET action, subscribes to the tour list stream and, for each list it emits,
 * converts every tour to JSON and evaluates a TOURS_INIT call in the JS engine with those entries
 * and the info parameter. The info argument is escaped once, before subscribing, and captured by
 * the callback, so every emission reuses it. Stream errors are logged under this class's tag
 * instead of reaching the caller.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.ListUtils;
import io.calvaza.android.rulesengine.JsEngine;
import io.calvaza.android.rulesengine.engine.constants.ActionName;
import io.calvaza.android.rulesengine.engine.model.Tour;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class LoadingToursetActionHandler extends NoOpCalvazaActionHandler {

    private static final String TAG = "LoadingToursetActionHandler";

    @NonNull
    private final JsEngine jsEngine;

    /**
     * Subscribed afresh on each LOAD_TOURSET; whether that refetches or replays, and on which
     * thread the callbacks run, depends on how the observable was built.
     */
    @NonNull
    private final Observable<List<Tour>> toursObservable;

    @NonNull
    private final Converter<Tour, String> tourToJsonConverter;

    public LoadingToursetActionHandler(@NonNull JsEngine jsEngine,
                                       @NonNull Observable<List<Tour>> toursObservable,
                                       @NonNull Converter<Tour, String> tourToJsonConverter) {
        this.jsEngine = jsEngine;
        this.toursObservable = toursObservable;
        this.tourToJsonConverter = tourToJsonConverter;
    }


    @Override
    public void onActionCalled(@NonNull ActionName name, @Nullable Map<String, String> map) {
        if (name == ActionName.LOAD_TOURSET) {
            // A null map or a missing info both become the JS literal null; otherwise, for
            // example, info a"b is written as "a\"b".
            String infoValue = map == null ? null : map.get("info");
            final String infoArg = infoValue == null ? "null" : toJsStringLiteral(infoValue);
            // The returned subscription is not stored, so nothing here cancels it; each list the
            // stream emits runs TOURS_INIT again.
            toursObservable.subscribe(new Action1<List<Tour>>() {
                          @Override
                          public void call(List<Tour> list) {
                              List<String> jsons = ListUtils.convertList(list, tourToJsonConverter);
                              String jsonTourList = "TOURS_INIT({";
                              boolean first = true;
                              for (String json : jsons) {
                                  if (first) {
                                      first = false;
                                  } else {
                                      jsonTourList += ", ";
                                  }
                                  jsonTourList += json;
                              }
                              jsonTourList += "}, ";
                              jsonTourList += infoArg;
                              jsonTourList += ");";
                              // Evaluation happens inside the callback, on whichever thread
                              // delivers the list.
                              jsEngine.evaluate(jsonTourList);
                          }
                      }, new Action1<Throwable>() {
                          @Override
                          public void call(Throwable throwable) {
                              Log.e(TAG, "cannot retrieve tours.", throwable);
                          }
                      }
            );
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
