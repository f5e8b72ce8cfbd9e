/*
 * Keeps three pieces of engine state in SharedPreferences: the loaded tour id, and whether GPS and
 * beacon detection are started. Each setter writes through the shared Editor and calls apply, so
 * the getters see the value at once while the disk write happens in the background. Each getter
 * reads straight from the preferences and falls back to null or false when nothing is stored.
 */
package io.calvaza.android.rulesengine.android.repository;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.rulesengine.JsContextRepository;

public class AndroidJsContextRepository
        implements JsContextRepository {

    public static final String KEY_LOADED_TOUR_ID = "key_loaded_tour_id";
    public static final String KEY_IS_GPS_STARTED = "key_is_gps_started";
    public static final String KEY_IS_BEACON_DETECTION_STARTED = "key_is_beacon_detection_started";

    @NonNull
    private final SharedPreferences sharedPreferences;
    @NonNull
    private final SharedPreferences.Editor sharedPreferencesEditor;

    /**
     * The Editor must come from the same SharedPreferences, or the getters will not see what the
     * setters wrote.
     */
    public AndroidJsContextRepository(@NonNull SharedPreferences sharedPreferences,
                                      @NonNull SharedPreferences.Editor sharedPreferencesEditor) {
        this.sharedPreferences = sharedPreferences;
        this.sharedPreferencesEditor = sharedPreferencesEditor;
    }

    /**
     * @see JsContextRepository#setLoadedTourId(String)
     */
    @Override
    public void setLoadedTourId(String tourId) {
        // Storing null removes the key, so getLoadedTourId returns null again afterwards.
        sharedPreferencesEditor.putString(KEY_LOADED_TOUR_ID, tourId);
        sharedPreferencesEditor.apply();
    }

    /**
     * @see JsContextRepository#getLoadedTourId()
     */
    @Nullable
    @Override
    public String getLoadedTourId() {
        return sharedPreferences.getString(KEY_LOADED_TOUR_ID, null);
    }

    /**
     * This has the same name as the getter and is told apart only by its boolean argument; this
     * overload stores the flag.
     */
    @Override
    public void isGpsStarted(boolean started) {
        sharedPreferencesEditor.putBoolean(KEY_IS_GPS_STARTED, started);
        sharedPreferencesEditor.apply();
    }

    @Override
    public boolean isGpsStarted() {
        return sharedPreferences.getBoolean(KEY_IS_GPS_STARTED, false);
    }

    @Override
    public void isBeaconDetectionStarted(boolean started) {
        sharedPreferencesEditor.putBoolean(KEY_IS_BEACON_DETECTION_STARTED, started);
        sharedPreferencesEditor.apply();
    }

    @Override
    public boolean isBeaconDetectionStarted() {
        return sharedPreferences.getBoolean(KEY_IS_BEACON_DETECTION_STARTED, false);
    }
}
