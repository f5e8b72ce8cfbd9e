/*
 * Implements an UpgradeListener that deletes a fixed set of files or directories whenever an
 * upgrade is reported, ignoring the version numbers. Files can be passed directly or as providers,
 * which are resolved only when the upgrade happens.
 */
package io.calvaza.android.manifest.upgrades;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.injectors.ProviderInjectors;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

public class DeletingFilesUpgradeListener implements UpgradeListener {

    @NotNull private final List<Provider<File>> providers;

    public DeletingFilesUpgradeListener(@NotNull List<Provider<File>> providers) {
        this.providers = providers;
    }

    @NotNull public static UpgradeListener deletingFilesUpgradeListener(@NotNull File... filesToDelete) {
        List<Provider<File>> filesProviders = new ArrayList<>();
        for (File file : filesToDelete) {
            // Wrapping each file with directProvider lets both factories share one
            // list-of-providers form.
            filesProviders.add(ProviderInjectors.directProvider(file));
        }
        return new DeletingFilesUpgradeListener(filesProviders);
    }

    @NotNull public static UpgradeListener deletingFilesUpgradeListener(@NotNull Provider<File>... filesProviders) {
        return new DeletingFilesUpgradeListener(Arrays.asList(filesProviders));
    }

    @Override public void onUpgrade(int currentVersion, int newVersion) {
        for (Provider<File> fileProvider : providers) {
            // deleteQuietly ignores absent paths and failures, so one undeletable entry does not
            // stop the rest.
            FileUtils.deleteQuietly(fileProvider.get());
        }
    }
}
