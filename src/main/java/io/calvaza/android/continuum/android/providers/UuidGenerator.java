/*
 * Supplies a fresh random UUID on each call, in its 36-character hyphenated text form.
 */
package io.calvaza.android.continuum.android.providers;

import io.calvaza.android.common.Provider;

import java.util.UUID;

public class UuidGenerator implements Provider<String> {
    @Override
    public String get() {
        return UUID.randomUUID().toString();
    }
}
