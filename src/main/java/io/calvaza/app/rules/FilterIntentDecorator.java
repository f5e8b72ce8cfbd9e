/*
 * Copies filter arguments from a rules-engine map onto an Intent as extras. It handles the aspect,
 * tag and isRoot keys and ignores any others.
 */
package io.calvaza.app.rules;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.engine.factory.decorators.NoOpIntentDecorator;

import java.util.ArrayList;
import java.util.Map;

public class FilterIntentDecorator extends NoOpIntentDecorator {

    @Override
    public void decorWithArgs(@NonNull Intent intent, @Nullable Map<String, String> args) {
        // A null map leaves the Intent untouched, and entries with null values are skipped below.
        if (args == null) {
            return;
        }

        for (String key : args.keySet()) {
            String value = args.get(key);

            if (value == null) { continue; }

            switch (key) {
                case "aspect":
                    // Single aspect and tag values are stored as one-element lists to fit the
                    // string ArrayList extra type.
                    ArrayList<String> aspects = new ArrayList<>();
                    aspects.add(value);
                    intent.putStringArrayListExtra("io.calvaza.app.intent.extra.FILTER_ASPECTS", aspects);
                    break;
                case "tag":
                    ArrayList<String> tags = new ArrayList<>();
                    tags.add(value);
                    intent.putStringArrayListExtra("io.calvaza.app.intent.extra.FILTER_TAGS", tags);
                    break;
                case "isRoot":
                    // Only a case-insensitive "true" gives true: "TRUE" yields true, while "yes"
                    // or "1" yields false.
                    intent.putExtra("io.calvaza.app.intent.extra.FILTER_IS_ROOT", "true".equalsIgnoreCase(value));
                    break;
            }
        }
    }
}
