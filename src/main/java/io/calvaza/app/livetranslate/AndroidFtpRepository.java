package io.calvaza.app.livetranslate;

import android.support.annotation.NonNull;

import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.BuildConfig;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.repository.Preferences;
import io.calvaza.app.mvp.repository.livetranslate.FtpRepository;

import org.jetbrains.annotations.NotNull;

/**
 * FTP server settings built into the app. The address and port can be overridden by values in the
 * application's preferences, e.g. to point the app at a local server.
 */
public class AndroidFtpRepository implements FtpRepository {

    /**
     * These key names are where the overrides are stored, so renaming one silently drops an
     * override that is already set.
     */
    private static final String KEY_FTP_ADDRESS = "system-ftp-address";
    private static final String KEY_FTP_PORT = "system-ftp-port";

    @NonNull
    private final Preferences preferences;

    /**
     * Preferences come from the injector, not from the caller, so the overrides are read from the
     * app-wide preferences.
     */
    public AndroidFtpRepository() {
        this.preferences = AndroidPreferencesInjector.preferences();
    }

    @NotNull
    @Override
    public String getFtpAddress() {
        // An empty or missing preference falls back to the built-in address.
        final String ftpAddress = preferences.getString(KEY_FTP_ADDRESS);
        return StringUtils.isEmptyOrNull(ftpAddress) ? BuildConfig.FTP_ADDRESS : ftpAddress;
    }

    /**
     * Username and password always come from the build; only the address and the port can be
     * overridden.
     */
    @NotNull
    @Override
    public String getFtpUsername() {
        return BuildConfig.FTP_USERNAME;
    }

    @NotNull
    @Override
    public String getFtpPassword() {
        return BuildConfig.FTP_PASSWORD;
    }

    @Override
    public int getFtpPort() {
        // Unlike the address, the port gets no empty check: the built-in port is only the default
        // passed to getInt.
        return preferences.getInt(KEY_FTP_PORT, BuildConfig.FTP_PORT);
    }
}
