/*
 * Supplies the default locale as a string, such as en_US, and reads it again on every get call.
 */
package io.calvaza.android.utils.providers;

import io.calvaza.android.common.Provider;

import java.util.Locale;

public class AndroidLocaleProvider implements Provider<String> {
    @Override
    public String get() {
        return Locale.getDefault().toString();
    }
}
