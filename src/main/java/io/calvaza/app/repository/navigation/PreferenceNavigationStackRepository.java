/*
 * Keeps the navigation stack identifier in preferences and creates it lazily from the injected
 * random UUID provider on first read. Clearing deletes the stored value, so the next read creates
 * a new one.
 */
package io.calvaza.app.repository.navigation;

import io.calvaza.android.common.Provider;
import io.calvaza.app.mvp.repository.Preferences;

import org.jetbrains.annotations.NotNull;

public class PreferenceNavigationStackRepository implements NavigationStackRepository {

    private static final String KEY_SYSTEM_QUEUE_IDENTIFIER = "system-queue-identifier";

    @NotNull
    private final Preferences preferences;

    @NotNull
    private final Provider<String> randomUuidProvider;

    public PreferenceNavigationStackRepository(
            @NotNull Preferences preferences,
            @NotNull Provider<String> randomUuidProvider
    ) {
        this.preferences = preferences;
        this.randomUuidProvider = randomUuidProvider;
    }

    @NotNull
    @Override
    public String currentStackIdentifier() {
        // A null result means no identifier is stored yet, either on first use or after
        // clearStack. The generated one is saved so later calls return the same value.
        String queueId = preferences.getString(KEY_SYSTEM_QUEUE_IDENTIFIER);

        if (queueId == null) {
            queueId = randomUuidProvider.get();
            preferences.setString(KEY_SYSTEM_QUEUE_IDENTIFIER, queueId);
        }

        return queueId;
    }

    @Override
    public void clearStack() {
        preferences.delete(KEY_SYSTEM_QUEUE_IDENTIFIER);
    }
}
