/*
 * Packs an analytics event into an Android Bundle that holds one string entry, the event's name,
 * under the click_name key.
 */
package io.calvaza.app.converters.firebase;

import android.os.Bundle;

import io.calvaza.android.common.Converter;
import io.calvaza.app.managers.firebase.FirebaseEvent;

public class FirebaseEventToBundleConverter implements Converter<FirebaseEvent, Bundle> {

    private static final String kCLICK_NAME = "click_name";

    @Override
    public Bundle convert(FirebaseEvent item) {
        final Bundle eventBundle = new Bundle();
        eventBundle.putString(kCLICK_NAME, item.getName());
        return eventBundle;
    }
}
