/*
 * Wraps a URL in an ACTION_VIEW Intent with FLAG_ACTIVITY_NEW_TASK, which Android requires when
 * starting an activity from a non-activity context.
 */
package io.calvaza.android.rulesengine.engine.converter;

import android.content.Intent;
import android.net.Uri;

import io.calvaza.android.common.Converter;

public class UrlToBrowserIntentConverter implements Converter<String, Intent> {

    @Override
    public Intent convert(String url) {
        return new Intent(Intent.ACTION_VIEW)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .setData(Uri.parse(url));
    }
}
