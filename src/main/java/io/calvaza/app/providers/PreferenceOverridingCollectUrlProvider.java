/*
 * Yields the collect URL, preferring a non-empty system-collect-url preference over the URL given
 * at construction.
 */
package io.calvaza.app.providers;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.repository.Preferences;

/**
 * The Collect url can be overridden by a value in the application's preferences.
 */
public class PreferenceOverridingCollectUrlProvider implements Provider<String>
{
    @NonNull
    private final Preferences preferences;
    @NonNull
    private final String collectUrl;

    public PreferenceOverridingCollectUrlProvider(@NonNull Preferences preferences, @NonNull String collectUrl)
    {
        this.preferences = preferences;
        this.collectUrl = collectUrl;
    }

    @Override public String get()
    {
        // The preference is read on each call, so a change takes effect without a new provider; an
        // empty or null value falls back to collectUrl.
        String systemCollectUrl = preferences.getString("system-collect-url");
        return StringUtils.isEmptyOrNull(systemCollectUrl) ? collectUrl : systemCollectUrl;
    }
}
