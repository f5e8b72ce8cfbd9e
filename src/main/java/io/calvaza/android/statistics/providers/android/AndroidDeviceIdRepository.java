/*
 * Keeps a device identifier in shared preferences. It generates a random UUID the first time one
 * is requested and returns that same value until it is cleared.
 */
package io.calvaza.android.statistics.providers.android;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import io.calvaza.android.statistics.providers.DeviceIdRepository;

import java.util.UUID;

public class AndroidDeviceIdRepository implements DeviceIdRepository {
    private static final String KEY_DEVICE_ID = "io.calvaza.android.statistics.DEVICE_ID";

    @NonNull
    private final SharedPreferences sharedPreferences;

    @NonNull
    private final SharedPreferences.Editor sharedPreferencesEditor;


    public AndroidDeviceIdRepository(@NonNull SharedPreferences sharedPreferences,
                                     @NonNull SharedPreferences.Editor sharedPreferencesEditor) {
        this.sharedPreferences = sharedPreferences;
        this.sharedPreferencesEditor = sharedPreferencesEditor;
    }

    @Override
    @NonNull
    public String deviceId() {
        // The id is created lazily, and commit writes synchronously, so the stored value exists
        // before the read below and later calls reuse the same UUID.
        if(!sharedPreferences.contains(KEY_DEVICE_ID)) {
            sharedPreferencesEditor.putString(KEY_DEVICE_ID, UUID.randomUUID().toString());
            sharedPreferencesEditor.commit();
        }

        // The null default is only reached if the key is removed between the check above and this
        // read.
        return sharedPreferences.getString(KEY_DEVICE_ID, null);
    }

    @Override
    public void clear() {
        // Changes made with apply are seen by later reads even before they reach disk. The next
        // deviceId call after clearing therefore generates and stores a new random id.
        sharedPreferencesEditor.remove(KEY_DEVICE_ID);
        sharedPreferencesEditor.apply();
    }
}
