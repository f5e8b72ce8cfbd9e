/*
 * Allows sync exactly when the user repository holds a token, and any non-null value counts, even
 * an empty string. The token is read again on every call, so clearing it takes effect at the next
 * check.
 */
package io.calvaza.android.continuum.android.deciders;

import android.support.annotation.NonNull;

import io.calvaza.android.continuum.deciders.SyncDecider;
import io.calvaza.android.continuum.repositories.UserRepository;

public class AndroidSyncDecider implements SyncDecider {
    @NonNull
    private final UserRepository userRepository;

    public AndroidSyncDecider(@NonNull UserRepository userRepository) {
        this.userRepository = userRepository;
    }

    @Override
    public boolean isSyncAllowed() {
        return userRepository.getToken() != null;
    }
}
