/*
 * Builds a device description string from the platform model, the OS release and a supplied
 * locale.
 */
package io.calvaza.android.statistics.providers;

import android.os.Build;

import io.calvaza.android.common.Provider;

public class UserAgentProvider implements Provider<String> {
    private static final String SEPARATOR = " - ";

    private final Provider<String> localeProvider;

    public UserAgentProvider(final Provider<String> localeProvider) {
        this.localeProvider = localeProvider;
    }

    @Override
    public String get() {
        // The result is the model, the literal android, the release and the locale joined by " -
        // ". For example, model M, release R and locale L give "M - android - R - L".
        return "" + Build.MODEL + SEPARATOR +"android" + SEPARATOR +
                Build.VERSION.RELEASE + SEPARATOR + localeProvider.get();
    }
}
