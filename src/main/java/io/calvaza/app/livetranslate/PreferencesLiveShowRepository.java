/*
 * Persists the live show data in one SharedPreferences file as flat keys, in three groups: control
 * endpoint, download settings and show state. One setter writes each group in a single editor with
 * apply(), so its keys change together, in-memory reads see them at once, and the disk write
 * happens in the background. Getters read single keys with null or 0 as default, so a value never
 * set cannot be told apart from one set to 0.
 */
package io.calvaza.app.livetranslate;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import io.calvaza.app.mvp.repository.livetranslate.LiveShowRepository;

import org.jetbrains.annotations.NotNull;

/**
 * Stores the live show state, control endpoint and download settings in shared preferences; a
 * missing key reads back as null, or 0 for numbers.
 */
public class PreferencesLiveShowRepository implements LiveShowRepository {
    /**
     * These key names are the stored format; renaming one leaves values already saved on devices
     * unreadable.
     */
    private static final String KEY_CONTROL_IP = "live-control-ip";
    private static final String KEY_CONTROL_PORT = "live-control-port";
    private static final String KEY_DOWNLOAD_IP = "live-download-ip";
    private static final String KEY_DOWNLOAD_PORT = "live-download-port";
    private static final String KEY_DOWNLOAD_USERNAME = "live-download-username";
    private static final String KEY_DOWNLOAD_PASSWORD = "live-download-password";
    private static final String KEY_DOWNLOAD_PATH_FORMAT = "live-download-path-format";
    private static final String KEY_SHOW_ID = "live-show-id";
    private static final String KEY_LANG = "live-lang";
    private static final String KEY_TITLE = "live-title";
    private static final String KEY_FILE_COUNT = "live-file-count";

    @NonNull
    private final SharedPreferences preferences;

    public PreferencesLiveShowRepository(@NonNull final SharedPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public String getControlIp() {
        return preferences.getString(KEY_CONTROL_IP, null);
    }

    @Override
    public int getControlPort() {
        // A missing port reads as 0, which callers have to treat as unset.
        return preferences.getInt(KEY_CONTROL_PORT, 0);
    }

    @Override
    public String getDownloadIp() {
        return preferences.getString(KEY_DOWNLOAD_IP, null);
    }

    @Override
    public int getDownloadPort() {
        return preferences.getInt(KEY_DOWNLOAD_PORT, 0);
    }

    @Override
    public String getDownloadUsername() {
        return preferences.getString(KEY_DOWNLOAD_USERNAME, null);
    }

    @Override
    public String getDownloadPassword() {
        return preferences.getString(KEY_DOWNLOAD_PASSWORD, null);
    }

    @Override
    public String getDownloadPathFormat() {
        return preferences.getString(KEY_DOWNLOAD_PATH_FORMAT, null);
    }

    @Override
    public String getShowId() {
        return preferences.getString(KEY_SHOW_ID, null);
    }

    @Override
    public String getLang() {
        return preferences.getString(KEY_LANG, null);
    }

    @Override
    public String getTitle() {
        return preferences.getString(KEY_TITLE, null);
    }

    @Override
    public int getFileCount() {
        return preferences.getInt(KEY_FILE_COUNT, 0);
    }

    @Override
    public void setControlData(String ip, int port) {
        // ip and port go in one edit, so a reader never sees the new ip together with the old
        // port.
        preferences.edit()
                .putString(KEY_CONTROL_IP, ip)
                .putInt(KEY_CONTROL_PORT, port)
                .apply();
    }

    @Override
    public void setDownloadData(String ip, int port, String username, String password, String format) {
        // A null username, password or format removes that key rather than storing it, and the key
        // still reads back as null.
        preferences.edit()
                .putString(KEY_DOWNLOAD_IP, ip)
                .putInt(KEY_DOWNLOAD_PORT, port)
                .putString(KEY_DOWNLOAD_USERNAME, username)
                .putString(KEY_DOWNLOAD_PASSWORD, password)
                .putString(KEY_DOWNLOAD_PATH_FORMAT, format)
                .apply();
    }

    @Override
    public void saveState(@NotNull String showId, @NotNull String lang, @NotNull String title, int fileCount) {
        // fileCount is stored as given with no range check, so a negative count reads back
        // unchanged.
        preferences.edit()
                .putString(KEY_SHOW_ID, showId)
                .putString(KEY_LANG, lang)
                .putString(KEY_TITLE, title)
                .putInt(KEY_FILE_COUNT, fileCount)
                .apply();
    }
}
