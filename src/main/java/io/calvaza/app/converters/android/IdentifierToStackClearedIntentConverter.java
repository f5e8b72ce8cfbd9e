/*
 * Creates an Intent with a fixed navigation-stack-cleared action and stores the given stack
 * identifier in it through AndroidDataSerializer.
 */
package io.calvaza.app.converters.android;

import android.content.Intent;

import io.calvaza.android.common.Converter;
import io.calvaza.app.utils.AndroidDataSerializer;

public class IdentifierToStackClearedIntentConverter implements Converter<String,Intent> {

    @Override
    public Intent convert(String stackIdentifier) {
        // A new Intent is built on every call, so callers can change the returned one without
        // affecting later results.
        final Intent intent = new Intent("io.calvaza.app.NavigationStackRepository.ACTION_NAVIGATION_STACK_CLEARED");
        AndroidDataSerializer.serializeStackIdentifier(intent, stackIdentifier);
        return intent;
    }

}
