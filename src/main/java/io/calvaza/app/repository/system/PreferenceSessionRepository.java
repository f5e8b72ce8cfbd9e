/*
 * Tracks whether a session is running as a single boolean preference under the key given at
 * construction. Start sets it to true and stop sets it to false.
 */
package io.calvaza.app.repository.system;

import android.support.annotation.NonNull;

import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.system.session.SessionRepository;

public class PreferenceSessionRepository implements SessionRepository {

    @NonNull
    private final Preferences preferences;

    @NonNull
    private final String key;

    public PreferenceSessionRepository(
            @NonNull Preferences preferences,
            @NonNull String key
    ) {
        this.preferences = preferences;
        this.key = key;
    }

    @Override
    public void startSession() {
        preferences.setBoolean(
                key,
                true
        );
    }

    @Override
    public void stopSession() {
        preferences.setBoolean(
                key,
                false
        );
    }

    @Override
    public boolean isSessionRunning() {
        // Falls back to false when the key was never written, so a fresh install reports no
        // running session.
        return preferences.getBoolean(
                key, false
        );
    }
}
