/*
 * Sends the Wi-Fi-only update decision through a stored preference, so a boolean under the
 * override key can replace the inherited AllowingWifiOnlyUpdateDecider result.
 */
package io.calvaza.app.services.update;

import android.content.Context;
import android.support.annotation.NonNull;

import io.calvaza.android.manager.tourdata.service.decider.AllowingWifiOnlyUpdateDecider;
import io.calvaza.app.mvp.repository.Preferences;

import org.jetbrains.annotations.NotNull;

public class OverridingAllowingWifiOnlyUpdateDecider extends AllowingWifiOnlyUpdateDecider {

    public static final String KEY_HAS_WIFI_FOR_UPDATE_OVERRIDE = "test-hasWifiForUpdate-override";

    @NotNull
    private final Preferences preferences;

    public OverridingAllowingWifiOnlyUpdateDecider(
            @NotNull final Preferences preferences,
            @NotNull final Context context
    ) {
        super(context);

        this.preferences = preferences;
    }

    @Override
    public boolean shouldUpdate(final boolean forUiDisplay, @NonNull final String updateId) {
        // The parent's decision is computed on every call, even when an override value exists,
        // because it is passed as the default argument.
        return this.preferences.getBoolean(KEY_HAS_WIFI_FOR_UPDATE_OVERRIDE, super.shouldUpdate(forUiDisplay, updateId));
    }
}
