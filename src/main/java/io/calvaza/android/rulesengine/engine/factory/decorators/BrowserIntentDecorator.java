/*
 * Copies the rules engine's url arg to EXTRA_URL and its asset_pid arg to EXTRA_ASSET_ID; a null
 * map adds no extras, and other decorator calls fall through to NoOpIntentDecorator.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;

import java.util.Map;

/**
 * Reads the url and asset_pid args of the browser screen; every other call is a no-op.
 */
public class BrowserIntentDecorator extends NoOpIntentDecorator {

    @Override
    public void decorWithArgs(@NonNull Intent intent, @Nullable Map<String, String> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // An entry with a null value sets no extra, and keys other than the two are skipped.
            if (entry.getValue() != null) {
                if (entry.getKey().equals("url")) {
                    intent.putExtra(IntentDecorator.EXTRA_URL, entry.getValue());
                } else if (entry.getKey().equals("asset_pid")) {
                    intent.putExtra(IntentDecorator.EXTRA_ASSET_ID, entry.getValue());
                }
            }
        }
    }
}
