/*
 * Turns a screen-name object into the plain string in its value field, with no checks, so a null
 * item throws.
 */
package io.calvaza.app.converters.firebase;

import io.calvaza.android.common.Converter;
import io.calvaza.app.managers.firebase.FirebaseScreenName;

public final class FirebaseScreenNameToScreenNameConverter implements Converter<FirebaseScreenName, String> {

    @Override
    public final String convert(final FirebaseScreenName item) {
        return item.value;
    }
}
