/*
 * Resolves storage folders under the directory from getExternalFilesDir(null). Tour data goes in
 * an "obj" subfolder of a base folder chosen by PreferenceOverridingFolderProvider from
 * preferences and that external directory. Shared files go in a "shared" subfolder.
 */
package io.calvaza.app.injectors;

import android.support.annotation.NonNull;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.providers.system.PreferenceOverridingFolderProvider;

import java.io.File;

public class FolderInjector {

    @NonNull
    public static File tourBaseFolder() {
        return tourBaseFolderProvider().get();
    }

    @NonNull
    public static Provider<File> tourBaseFolderProvider() {
        // Each get() builds a new base provider and preferences object, so the folder is resolved
        // afresh on every call and nothing is cached.
        return new Provider<File>() {
            @Override public final File get() {
                return new File(baseFolderProvider().get(), "obj");
            }
        };
    }

    public static Provider<File> tourAssetFolder() {
        // Unlike the other folders, this provider comes straight from CalvazaManifest rather than
        // from the external files directory.
        return CalvazaManifest.getInventoryAssetFolderProvider();
    }

    private static Provider<File> baseFolderProvider(){
        return new PreferenceOverridingFolderProvider(AndroidPreferencesInjector.preferences(), externalFolder());
    }

    public static File sharedFolder(){
        return new File(externalFolder(), "shared");
    }

    private static File externalFolder() {
        return ApplicationInjector.applicationContext().getExternalFilesDir(null);
    }
}
