/*
 * Holds settings JSON loaded from the file given by settingsFileProvider and answers key lookups
 * per locale. The file is read in the constructor and again on each refresh, and each read
 * replaces the in-memory tree. getRawValue looks a key up in the object named by the current
 * locale, then in the "default" object. The locale is read from localeProvider on every lookup, so
 * a locale change takes effect without a refresh.
 */
package io.calvaza.android.ui.android;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;

import io.calvaza.android.common.Provider;
import io.calvaza.android.ui.JsonMetadata;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class AndroidJsonMetadata implements JsonMetadata {
    @NonNull
    private final Provider<File> settingsFileProvider;
    @NonNull
    private final Provider<String> localeProvider;
    /**
     * Starts empty so that lookups return null instead of failing when the settings file is
     * missing at construction.
     */
    @NonNull
    private JsonObject json = new JsonObject();

    public AndroidJsonMetadata(@NonNull Provider<File> settingsFileProvider, @NonNull Provider<String> localeProvider) {
        this.settingsFileProvider = settingsFileProvider;
        this.localeProvider = localeProvider;
        refreshJson();
    }

    @Override
    public void refresh() {
        refreshJson();
    }

    @Override
    @NonNull
    public JsonObject getRoot() {
        return json;
    }

    @Override
    public JsonElement getRawValue(@NonNull String key) {
        final JsonElement value = getRawValueFrom(json.getAsJsonObject(localeProvider.get()), key);

        // The fallback happens only when the key is absent. An explicit JSON null in the locale
        // object is returned as JsonNull.
        if (value == null) {
            return getRawValueFrom(json.getAsJsonObject("default"), key);
        }

        return value;
    }

    @Nullable
    private JsonElement getRawValueFrom(@Nullable JsonObject jsonObject, @NonNull String key) {
        if (jsonObject == null) {
            return null;
        }

        return jsonObject.get(key);
    }

    private void refreshJson() {
        try {
            // Replaces the whole tree on success, so keys dropped from the file disappear.
            final FileReader reader = new FileReader(settingsFileProvider.get());
            try {
                final JsonObject parsed = new Gson().fromJson(new JsonReader(reader), JsonObject.class);
                // A null parse result becomes an empty object, so json is never null.
                json = parsed != null ? parsed : new JsonObject();
            } finally {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    //closing a reader that was only read from
                }
            }
        } catch (FileNotFoundException ignore) {
            // Missing settings file: keep the current values
        }
    }
}
