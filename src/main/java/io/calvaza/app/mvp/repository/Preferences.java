/*
 * Declares a string-keyed store for string, boolean and int values, together with the key names
 * used with it. The keys share prefixes such as system-, user-, app- and global-, which group
 * related settings.
 */
package io.calvaza.app.mvp.repository;

public interface Preferences {

    String KEY_FIXED_DEVICE_TYPE = "system-device-type";
    String KEY_FIXED_ORIENTATION = "system-fixed-orientation";
    String KEY_SHOULD_SYNC_LOCAL_ASSETS = "system-should-sync-local-assets";
    String KEY_USE_STAGING_MANIFEST = "system-use-staging-manifest";
    String KEY_BASE_FOLDER = "system-base-folder";
    String KEY_IS_GPS_SESSION_RUNNING = "system-is-gps-session-running";
    String KEY_IS_BEACON_DETECTION_SESSION_RUNNING = "system-is-beacon-detection-session-running";
    String KEY_QUEUE_IDENTIFIER = "system-queue-identifier";
    String KEY_COLLECT_URL = "system-collect-url";

    String KEY_SELECTED_LOCALE = "user-locale";
    String KEY_APP_HAS_BEEN_LAUNCHED = "app-has-been-launched";

    String KEY_CAN_SAVE_TOUR = "global-can-save-tour";

    String KEY_APP_TOURSET_ID = "app-metadata-tourSetId";
    String KEY_APP_BASE_URL = "app-metadata-baseUrl";

    /**
     * getBoolean and getInt take a def fallback value, but getString takes none, so callers must
     * handle whatever it returns for an absent key.
     */
    String getString(String key);
    boolean getBoolean(String key, boolean def);
    int getInt(String key, int def);
    void setString(String key, String value);
    void setBoolean(String key, boolean value);
    void setInt(String key, int value);
    /**
     * clear takes no key, while delete and remove both take one.
     */
    void clear();
    void delete(String key);
    void remove(String key);

}
