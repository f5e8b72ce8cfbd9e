/*
 * Implements the app's Preferences over Android SharedPreferences. It reads from the preferences
 * object and writes through the single editor supplied at construction. Every write calls apply,
 * so the change is visible in memory at once and is saved to disk asynchronously without reporting
 * failure.
 */
package io.calvaza.app.repository;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import io.calvaza.app.mvp.repository.Preferences;

public class AndroidPreferences implements Preferences {

    @NonNull
    private final SharedPreferences preferences;
    @NonNull
    private final SharedPreferences.Editor editor;

    public AndroidPreferences(@NonNull SharedPreferences preferences, @NonNull SharedPreferences.Editor editor) {
        this.preferences = preferences;
        this.editor = editor;
    }

    @Override
    public String getString(final String key) {
        // A missing key yields null rather than a default; PreferenceOverridingFolderProvider
        // relies on this to fall back to its default folder.
        return preferences.getString(key, null);
    }

    @Override
    public void setString(final String key, final String value) {
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public boolean getBoolean(final String key, final boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    @Override
    public void setBoolean(final String key, final boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public int getInt(final String key, final int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    @Override
    public void setInt(final String key, final int value) {
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    public void remove(String key) {
        editor.remove(key);
        editor.apply();
    }

    @Override
    public void clear() {
        // Drops every key in the underlying preferences file, not only keys written through this
        // class.
        editor.clear();
        editor.apply();
    }

    @Override
    public void delete(String key) {
        // Same effect as remove: the single key is dropped and the change applied.
        editor.remove(key);
        editor.apply();
    }
}
