/*
 * Opens a URL from a LAUNCH_BROWSER action: it reads the url parameter, converts it into a browser
 * intent and starts that activity from the given context.
 */
package io.calvaza.android.rulesengine.engine.managers.actions.handlers;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.rulesengine.engine.constants.ActionName;

import java.util.Map;

import static io.calvaza.android.rulesengine.engine.constants.ActionName.LAUNCH_BROWSER;

public class LaunchingBrowserActionHandler extends NoOpCalvazaActionHandler {

    @NonNull
    private final Context context;

    @NonNull
    private final Converter<String, Intent> urlToBrowserIntentConverter;

    public LaunchingBrowserActionHandler(@NonNull Context context,
                                         @NonNull Converter<String, Intent> urlToBrowserIntentConverter) {
        this.context = context;
        this.urlToBrowserIntentConverter = urlToBrowserIntentConverter;
    }

    @Override
    public void onActionCalled(@NonNull ActionName name, @Nullable Map<String, String> map) {
        // A null map, a missing url key or an empty url ends handling without starting anything.
        if (name == LAUNCH_BROWSER && map != null) {
            // "url" is the only parameter read; any other map entries are ignored.
            String url = map.get("url");
            if (StringUtils.isNotEmpty(url)) {
                Intent intent = urlToBrowserIntentConverter.convert(url);
                context.startActivity(intent);
            }
        }
    }
}
