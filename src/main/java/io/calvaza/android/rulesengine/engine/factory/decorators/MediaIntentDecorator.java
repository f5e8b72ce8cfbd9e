/*
 * Turns args into media extras. The "medias" value goes through an injected converter into a
 * Bundle under EXTRA_BUNDLE, and a positive "index" value becomes an int under EXTRA_INDEX.
 */
package io.calvaza.android.rulesengine.engine.factory.decorators;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Converter;
import io.calvaza.android.rulesengine.engine.factory.IntentDecorator;

import java.util.Map;

public class MediaIntentDecorator extends NoOpIntentDecorator{

    @NonNull
    private final Converter<String, Bundle> jsonToMediaBundleConverter;

    public MediaIntentDecorator(@NonNull Converter<String, Bundle> jsonToMediaBundleConverter) {
        this.jsonToMediaBundleConverter = jsonToMediaBundleConverter;
    }

    @Override
    public void decorWithArgs(@NonNull Intent intent, @Nullable Map<String, String> map) {
        if (map == null) {
            return;
        }
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry.getValue() != null) {
                if (entry.getKey().equals(IntentDecorator.BUNDLE_MEDIAS)) {
                    // Whatever the converter returns is stored as is. How malformed input is
                    // handled depends on the Converter passed to the constructor.
                    intent.putExtra(IntentDecorator.EXTRA_BUNDLE, jsonToMediaBundleConverter.convert(entry.getValue()));
                } else if (entry.getKey().equals("index")) {
                    int index = tryToParse(entry);
                    // A failed parse returns -1, so this test drops it along with "0" and negative
                    // numbers. For example, "3" sets 3, while "abc" and "0" set nothing.
                    if (index > 0) {
                        intent.putExtra(IntentDecorator.EXTRA_INDEX, index);
                    }
                }
            }
        }
    }

    private int tryToParse(Map.Entry<String, String> entry) {
        try {
            return Integer.parseInt(entry.getValue());
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }
}
