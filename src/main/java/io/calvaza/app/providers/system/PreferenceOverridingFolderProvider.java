/*
 * Supplies the base folder. A non-empty "system-base-folder" preference overrides the folder given
 * at construction. The preference is read again on every get call, so a changed setting takes
 * effect without rebuilding the provider.
 */
package io.calvaza.app.providers.system;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.app.mvp.repository.Preferences;

import java.io.File;

public class PreferenceOverridingFolderProvider implements Provider<File> {
    @NonNull
    private final Preferences preferences;
    @NonNull
    private final File defaultFolder;

    public PreferenceOverridingFolderProvider(@NonNull Preferences preferences, @NonNull File defaultFolder) {
        this.preferences = preferences;
        this.defaultFolder = defaultFolder;
    }

    @Override
    public File get() {
        String baseFolderPath = preferences.getString("system-base-folder");
        // Only a non-empty path overrides; otherwise the constructor's default folder is returned.
        if (StringUtils.isNotEmpty(baseFolderPath)) {
            return new File(baseFolderPath);
        }
        return defaultFolder;
    }
}
