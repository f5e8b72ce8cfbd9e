/*
 * Exposes a JSON tree through its root object, raw element lookup by path string, and a refresh
 * call.
 */
package io.calvaza.android.ui;

import android.support.annotation.NonNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public interface JsonMetadata {

    @NonNull
    JsonObject getRoot();

    JsonElement getRawValue(@NonNull final String jsonPath);

    void refresh();
}
