/*
 * Wraps another network decider so that a stored boolean preference can replace its answer; when
 * the override key is absent, the wrapped decider's own result is returned.
 */
package io.calvaza.app.deciders;

import io.calvaza.app.mvp.deciders.NetworkDecider;
import io.calvaza.app.mvp.repository.Preferences;

import org.jetbrains.annotations.NotNull;

public class OverridingNetworkDecider implements NetworkDecider {

    @NotNull private final Preferences preferences;

    @NotNull private final NetworkDecider networkDecider;

    public static final String KEY_HAS_NETWORK_OVERRIDE = "test-hasNetwork-override";

    public OverridingNetworkDecider(@NotNull Preferences preferences, @NotNull NetworkDecider networkDecider) {
        this.preferences = preferences;
        this.networkDecider = networkDecider;
    }

    @Override
    public boolean hasNetwork() {
        // The wrapped decider is queried on every call, even when an override is stored, because
        // its result is computed first as the default argument.
        return preferences.getBoolean(KEY_HAS_NETWORK_OVERRIDE, networkDecider.hasNetwork());
    }
}
