/*
 * Builds the upgrade listener handed to the manifest configuration, which deletes the settings
 * file and the settings asset folder. Both paths are given as providers that look up
 * CalvazaManifest's own providers only when asked, not when the listener is created.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.manifest.upgrades.UpgradeListener;

import java.io.File;

import static io.calvaza.android.manifest.upgrades.DeletingFilesUpgradeListener.deletingFilesUpgradeListener;

public class UpgradeInjector {

    /**
     * The file provider is passed before the folder provider.
     */
    static UpgradeListener upgradeListener() {
        return deletingFilesUpgradeListener(
                postponedSettingsFileProvider(),
                postponedSettingsFolderProvider()
        );
    }

    private static Provider<File> postponedSettingsFolderProvider() {
        return new Provider<File>() {
            @Override
            public File get() {
                // The lookup is deferred: CalvazaManifest's folder provider is fetched and called
                // on each get(), so the value current at upgrade time is used.
                return CalvazaManifest.getSettingsAssetFolderProvider().get();
            }
        };
    }

    private static Provider<File> postponedSettingsFileProvider() {
        return new Provider<File>() {
            @Override
            public File get() {
                return CalvazaManifest.getSettingsFileProvider().get();
            }
        };
    }

}
