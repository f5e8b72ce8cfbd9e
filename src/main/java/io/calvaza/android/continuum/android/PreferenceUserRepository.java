/*
 * Keeps the user's id, access token and refresh token as strings in SharedPreferences, under one
 * key each. Getters read through the preferences object and return null when a key was never
 * written or has been cleared. Setters and clear write through the single editor passed in and
 * call apply, which updates memory at once and saves to disk in the background. Reads see those
 * writes only when the editor came from these same preferences.
 */
package io.calvaza.android.continuum.android;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.continuum.repositories.UserRepository;

public class PreferenceUserRepository implements UserRepository {
    private static final String KEY_TOKEN = "token";
    private static final String KEY_REFRESH_TOKEN = "refresh-token";
    private static final String KEY_USER_ID = "user-id";

    @NonNull
    private final SharedPreferences preferences;
    @NonNull
    private final SharedPreferences.Editor editor;

    public PreferenceUserRepository(@NonNull final SharedPreferences preferences,
                                    @NonNull final SharedPreferences.Editor editor) {
        this.preferences = preferences;
        this.editor = editor;
    }

    @Override
    @Nullable
    public String getUserId() {
        return preferences.getString(KEY_USER_ID, null);
    }

    @Override
    @Nullable
    public String getToken() {
        return preferences.getString(KEY_TOKEN, null);
    }

    @Override
    @Nullable
    public String getRefreshToken() {
        return preferences.getString(KEY_REFRESH_TOKEN, null);
    }

    @Override
    public void setUserId(@Nullable String userId) {
        editor.putString(KEY_USER_ID, userId);
        editor.apply();
    }

    @Override
    public void setToken(@Nullable String token) {
        editor.putString(KEY_TOKEN, token);
        editor.apply();
    }

    @Override
    public void setRefreshToken(@Nullable String refreshToken) {
        editor.putString(KEY_REFRESH_TOKEN, refreshToken);
        editor.apply();
    }

    /**
     * Removes the token, refresh token and user id.
     */
    @Override
    public void clear() {
        // All three removals are staged on the editor and committed by one apply, so the keys
        // disappear together rather than one at a time.
        editor.remove(KEY_TOKEN);
        editor.remove(KEY_REFRESH_TOKEN);
        editor.remove(KEY_USER_ID);
        editor.apply();
    }
}
