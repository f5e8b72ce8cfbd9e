/*
 * Supplies a new random version 4 UUID string on every call.
 */
package io.calvaza.app.providers.system;

import io.calvaza.android.common.Provider;

import java.util.UUID;

public class RandomUuidProvider implements Provider<String> {
    @Override
    public String get() {
        return UUID.randomUUID().toString();
    }
}
