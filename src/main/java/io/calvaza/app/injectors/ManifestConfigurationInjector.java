/*
 * Builds the manifest configuration from the application context. It adds the upgrade listener,
 * the tour base folder provider, settings initialisation, toursql and asset definition updates and
 * the system HTTP client. The settings update is added as a final, conditional step.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.manifest.CalvazaManifest.Configuration;

import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;
import static io.calvaza.app.injectors.FolderInjector.tourBaseFolderProvider;
import static io.calvaza.app.injectors.UpgradeInjector.upgradeListener;
import static io.calvaza.app.injectors.network.OkHttpInjector.systemOkHttpClient;

public class ManifestConfigurationInjector {
    public static Configuration calvazaManifestConfiguration() {
        Configuration calvazaManifestConfiguration = new Configuration(applicationContext())
                .withUpgradeListener(upgradeListener())
                .withBaseFolderProvider(tourBaseFolderProvider())
                .withSettingsInitialisation()
                .withToursqlUpdate()
                .withAssetDefinitionUpdate()
                .withOkHttpClient(systemOkHttpClient());

        // The return value of withSettingsUpdate is ignored, so the step relies on it changing
        // this same configuration object rather than returning a copy.
        if (shouldSynchronizeSettings()) {
            calvazaManifestConfiguration.withSettingsUpdate();
        }

        return calvazaManifestConfiguration;
    }

    private static boolean shouldSynchronizeSettings() {
        // Returns true here, so every configuration gets the settings update.
        return true;
    }
}
