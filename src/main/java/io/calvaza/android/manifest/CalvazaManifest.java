/*
 * Sets up, as static state, the file locations and helpers for a manifest and the files it points
 * to, and builds one Observable that brings them up to date. initialize must run before any
 * getter, because no static field here has an initializer and all are assigned only there. The
 * built stream clears leftover temp files, runs the app-upgrade notifier, extracts bundled assets,
 * then downloads remote files in a fixed order, emitting a ManifestUpdatingStep marker as each
 * enabled step starts. Configuration decides which steps are enabled through its updaterSteps set,
 * and manifestExtractor is refreshed after each manifest write so that later steps read their URLs
 * from the current manifest.
 */
package io.calvaza.android.manifest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import io.calvaza.android.common.Converter;
import io.calvaza.android.common.Provider;
import io.calvaza.android.manifest.constants.ManifestUpdatingStep;
import io.calvaza.android.manifest.converters.FileToMd5Converter;
import io.calvaza.android.manifest.converters.JsonToAssetDefinitionConverter;
import io.calvaza.android.manifest.converters.UseToTargetIdsConverter;
import io.calvaza.android.manifest.models.SettingAsset;
import io.calvaza.android.manifest.rx.DeleteFilesCompletable;
import io.calvaza.android.manifest.rx.NotifyingAppUpgradeCompletable;
import io.calvaza.android.manifest.rx.ReplaceDirectoryAction;
import io.calvaza.android.manifest.upgrades.UpgradeListener;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Func0;
import rx.functions.Func1;

import static io.calvaza.android.manifest.constants.ManifestUpdatingStep.*;
import static io.calvaza.android.manifest.injectors.ProviderInjectors.directProvider;
import static io.calvaza.android.manifest.injectors.ProviderInjectors.folderProvider;
import static io.calvaza.android.manifest.injectors.ProviderInjectors.tempFileProvider;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.extractFileFromAssetCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.extractFolderFromAssetCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.extractMissingFileFromAssetCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.extractMissingFolderFromAssetCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.fileReplacerCompletable;
import static io.calvaza.android.manifest.injectors.RxCompletableInjectors.fileUpdaterCompletable;
import static io.calvaza.android.manifest.rx.CompositeAction.compositeAction;
import static io.calvaza.android.manifest.rx.ReplaceFileAction.replaceIfExistAction;

public class CalvazaManifest {

    /**
     * Read only inside the deferred MANIFEST step, at subscription time, so the provider passed to
     * withManifestUpdate may yield a URL that is only known after initialize.
     */
    private static Provider<String> manifestUrlProvider;

    /**
     * Live locations under the base folder: init steps extract bundled assets straight into them,
     * while update steps write to the temp counterparts below.
     */
    private static Provider<File> settingsFileProvider;
    private static Provider<File> settingsAssetFolderProvider;
    private static Provider<File> manifestProvider;
    private static Provider<File> toursqlProvider;
    private static Provider<File> assetDefinitionProvider;
    private static Provider<File> inventoryAssetFolderProvider;

    /**
     * Built over the live manifest path, not the temp one, so refresh only sees a manifest once it
     * has been moved into place.
     */
    private static CalvazaManifestExtractor manifestExtractor;

    /**
     * Each is derived by tempFileProvider from the matching live provider; deleteFiles receives
     * the File values obtained from them when initialize runs.
     */
    private static Provider<File> manifestTempFileProvider;
    private static Provider<File> toursqlTempFileProvider;
    private static Provider<File> assetDefinitionTempFileProvider;
    private static Provider<File> settingsTempFileProvider;
    private static Provider<File> settingsAssetTempFolderProvider;
    private static Provider<File> inventoryAssetTempFolderProvider;
    private static CalvazaAssetInspector assetInspector;
    /**
     * Used only by the SETTINGS_ASSETS step, which asks it for the settings assets that must be
     * fetched.
     */
    private static CalvazaSettingsInspector settingsInspector;
    /**
     * Assembled once per initialize; the deferred update steps do nothing until a caller
     * subscribes through getUpdater. Enabled steps emit markers in the order INIT_MANIFEST, the
     * init steps, MANIFEST, TOURSQL, ASSET_DEFINITION, SETTINGS, SETTINGS_ASSETS, and disabled
     * ones emit nothing. An error in any step ends the stream before doOnCompleted, so the final
     * swap does not run and the downloaded temp files stay out of place until the next run deletes
     * them.
     */
    private static Observable<ManifestUpdatingStep> updater;

    /**
     * With a default Configuration updaterSteps is empty, so after the delete and upgrade steps
     * the updater only extracts the bundled manifest.
     */
    public static void initialize(Context context) {
        initialize(new Configuration(context));
    }

    /**
     * @param configuration such as that the manifest is consumed as demanded
     */
    public static void initialize(Configuration configuration) {
        // Kept in a static field because updateManifestStep reads the URL provider from here
        // rather than from the Configuration.
        manifestUrlProvider = configuration.manifestUrlProvider;
        System.out.println("Initialising calvaza manifest 2.3JUI");

        manifestProvider = folderProvider(configuration.baseFolderProvider, "manifest.json");
        // Each live file or folder has a temp counterpart. Remote downloads write only to the temp
        // side, and the live side is swapped in only after every step has completed, except the
        // manifest, which is moved into place as soon as its download completes.
        manifestTempFileProvider = tempFileProvider(manifestProvider);
        settingsFileProvider = folderProvider(configuration.baseFolderProvider, "settings.json");
        settingsTempFileProvider = tempFileProvider(settingsFileProvider);
        settingsAssetFolderProvider = folderProvider(configuration.baseFolderProvider, "assets/settings");
        settingsAssetTempFolderProvider = tempFileProvider(settingsAssetFolderProvider);
        inventoryAssetFolderProvider = folderProvider(configuration.baseFolderProvider, "assets/inventory");
        inventoryAssetTempFolderProvider = tempFileProvider(inventoryAssetFolderProvider);
        toursqlProvider = folderProvider(configuration.baseFolderProvider, "toursql.sqlite");
        toursqlTempFileProvider = tempFileProvider(toursqlProvider);
        assetDefinitionProvider = folderProvider(configuration.baseFolderProvider, "assets.json");
        assetDefinitionTempFileProvider = tempFileProvider(assetDefinitionProvider);

        // Built right after manifestProvider is assigned; its constructor already parses any
        // manifest left from a previous run.
        manifestExtractor = new CalvazaManifestExtractor(manifestProvider);
        // These three are built in dependency order: the asset inspector takes manifestExtractor
        // through its converter, and the settings inspector takes the asset inspector.
        assetInspector = new CalvazaAssetInspector(assetDefinitionProvider,
                assetDefinitionTempFileProvider,
                new JsonToAssetDefinitionConverter(
                        manifestExtractor, new UseToTargetIdsConverter()
                ));
        // Also receives the configured assetIdToFilenameConverter and an MD5 converter; this
        // inspector is what updateSettingAssetsStep later asks for out-of-date assets.
        settingsInspector = new CalvazaSettingsInspector(
                assetInspector, settingsFileProvider, settingsTempFileProvider,
                settingsAssetFolderProvider, settingsAssetTempFolderProvider,
                new FileToMd5Converter(), configuration.assetIdToFilenameConverter
        );
        //delete leftover temp files, then init from assets, then run remote updates into temp files
        updater =
                DeleteFilesCompletable.deleteFiles(manifestTempFileProvider.get(),
                        settingsTempFileProvider.get(),
                        toursqlTempFileProvider.get(),
                        assetDefinitionTempFileProvider.get(),
                        settingsAssetTempFolderProvider.get(),
                        inventoryAssetTempFolderProvider.get())
                        .andThen(NotifyingAppUpgradeCompletable.notifyingAppUpgrade(
                                configuration.appVersionProvider,
                                configuration.preferences,
                                configuration.upgradeListener))
                        .andThen(initManifestStep(configuration))
                        .concatWith(initToursqlStep(configuration))
                        .concatWith(initAssetDefinitionStep(configuration))
                        .concatWith(initSettingsStep(configuration))
                        .concatWith(initSettingsFromAssetStep(configuration))
                        .concatWith(initInventoryAssetsStep(configuration))
                        .concatWith(updateManifestStep(configuration))
                        .concatWith(updateToursqlStep(configuration))
                        .concatWith(updateAssetDefinitionStep(configuration))
                        .concatWith(updateSettingsStep(configuration))
                        .concatWith(updateSettingAssetsStep(configuration))
                        //after all steps completed => move temp files into place
                        .doOnCompleted(compositeAction(
                                replaceIfExistAction(manifestTempFileProvider, manifestProvider),
                                replaceIfExistAction(settingsTempFileProvider, settingsFileProvider),
                                replaceIfExistAction(toursqlTempFileProvider, toursqlProvider),
                                replaceIfExistAction(assetDefinitionTempFileProvider, assetDefinitionProvider),
                                ReplaceDirectoryAction.replaceIfExistAction(settingsAssetTempFolderProvider, settingsAssetFolderProvider),
                                ReplaceDirectoryAction.replaceIfExistAction(inventoryAssetTempFolderProvider, inventoryAssetFolderProvider)
                        ));
    }


    /**
     * Returns null until initialize has run; the same holds for each getter below.
     */
    public static Provider<File> getSettingsFileProvider() {
        return settingsFileProvider;
    }

    public static Provider<File> getSettingsAssetFolderProvider() {
        return settingsAssetFolderProvider;
    }

    public static Provider<File> getInventoryAssetFolderProvider() {
        return inventoryAssetFolderProvider;
    }

    public static Provider<File> getManifestFileProvider() {
        return manifestProvider;
    }

    public static Provider<File> getToursqlFileProvider() {
        return toursqlProvider;
    }

    public static CalvazaManifestExtractor getManifestExtractor() {
        return manifestExtractor;
    }

    public static Provider<File> getAssetDefinitionProvider() {
        return assetDefinitionProvider;
    }

    public static CalvazaAssetInspector getAssetInspector() {
        return assetInspector;
    }

    /**
     * The deferred steps in the returned stream re-evaluate their enabled check and their URL on
     * every subscription.
     */
    public static Observable<ManifestUpdatingStep> getUpdater() {
        return updater;
    }

    /**
     * Not gated by updaterSteps, so it runs for every configuration; the refresh afterwards makes
     * manifestExtractor reflect the extracted file even when MANIFEST is disabled and later steps
     * read URLs from it. startWith makes INIT_MANIFEST the first marker, emitted before the
     * extraction is subscribed.
     */
    private static Observable<ManifestUpdatingStep> initManifestStep(@NotNull final Configuration configuration) {
        // Picks the bundled asset, for example "calvaza-ui/manifest.staging.json" when staging is on
        // and "calvaza-ui/manifest.json" otherwise.
        String assetPath = configuration.assetBaseFolder + (configuration.useStagingManifest ? "/manifest.staging.json" : "/manifest.json");
        return extractFileFromAssetCompletable(manifestProvider, assetPath, configuration.assetManager)
                .doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        manifestExtractor.refresh();
                    }
                })
                .startWith(Observable.just(INIT_MANIFEST));
    }

    /**
     * Gated on INIT_SETTINGS, which only withSettingsUpdate adds; settings.json is extracted first
     * and the settings-assets folder only after it completes, through andThen. The check happens
     * while initialize builds the chain, not at subscription.
     */
    private static Observable<ManifestUpdatingStep> initSettingsStep(@NotNull Configuration configuration) {
        if (configuration.updaterSteps.contains(INIT_SETTINGS)) {
            return extractMissingFileFromAssetCompletable(settingsFileProvider,
                    configuration.assetBaseFolder + "/settings.json",
                    configuration.assetManager)
                    .andThen(extractMissingFolderFromAssetCompletable(
                            settingsAssetFolderProvider,
                            configuration.assetBaseFolder + "/settings-assets",
                            configuration.assetManager)
                    ).startWith(Observable.just(INIT_SETTINGS));
        }
        else return Observable.empty();
    }

    /**
     * Gated on INIT_SETTINGS_FROM_ASSET, which withSettingsInitialisation adds; it runs the same
     * two extractions as initSettingsStep, through the helpers without Missing in their names.
     */
    private static Observable<ManifestUpdatingStep> initSettingsFromAssetStep(@NotNull Configuration configuration) {
        if (configuration.updaterSteps.contains(INIT_SETTINGS_FROM_ASSET)) {
            return extractFileFromAssetCompletable(settingsFileProvider,
                    configuration.assetBaseFolder + "/settings.json",
                    configuration.assetManager)
                    .andThen(extractFolderFromAssetCompletable(
                            settingsAssetFolderProvider,
                            configuration.assetBaseFolder + "/settings-assets",
                            configuration.assetManager)
                    ).startWith(Observable.just(INIT_SETTINGS));
        }
        else return Observable.empty();
    }

    /**
     * Gated on INIT_TOURSQL, added by both toursql with* methods; when absent, Observable.empty()
     * lets concatWith move straight on without emitting.
     */
    private static Observable<ManifestUpdatingStep> initToursqlStep(@NotNull Configuration configuration) {
        if (configuration.updaterSteps.contains(INIT_TOURSQL)) {
            return extractMissingFileFromAssetCompletable(toursqlProvider,
                    configuration.assetBaseFolder + "/toursql.sqlite",
                    configuration.assetManager)
                    .startWith(Observable.just(INIT_TOURSQL));
        }
        else return Observable.empty();
    }

    /**
     * Gated on INIT_ASSET_DEFINITION, which withAssetDefinitionInitialisation,
     * withAssetDefinitionUpdate and withSettingsUpdate all add.
     */
    private static Observable<ManifestUpdatingStep> initAssetDefinitionStep(@NotNull Configuration configuration) {
        if (configuration.updaterSteps.contains(INIT_ASSET_DEFINITION)) {
            return extractMissingFileFromAssetCompletable(assetDefinitionProvider,
                    configuration.assetBaseFolder + "/assets.json",
                    configuration.assetManager)
                    .startWith(Observable.just(INIT_ASSET_DEFINITION));
        }
        else return Observable.empty();
    }

    /**
     * Extracts the bundled inventory-assets folder into the live inventory location when
     * INIT_INVENTORY_ASSETS is set.
     */
    private static Observable<ManifestUpdatingStep> initInventoryAssetsStep(@NotNull Configuration configuration) {
        if (configuration.updaterSteps.contains(INIT_INVENTORY_ASSETS)) {
            return extractMissingFolderFromAssetCompletable(inventoryAssetFolderProvider,
                    configuration.assetBaseFolder + "/inventory-assets",
                    configuration.assetManager)
                    .startWith(Observable.just(INIT_INVENTORY_ASSETS));
        }
        else return Observable.empty();
    }

    private static Observable<ManifestUpdatingStep> updateManifestStep(@NotNull final Configuration configuration) {
        // Deferred so that the MANIFEST check and manifestUrlProvider.get() happen at
        // subscription, after the init steps have run.
        return Observable.defer(new Func0<Observable<ManifestUpdatingStep>>() {
            @Override
            public Observable<ManifestUpdatingStep> call() {
                // The manifest is downloaded into the temp file and moved to the live path before
                // the refresh, so later steps use the downloaded manifest's URLs during this run.
                if (configuration.updaterSteps.contains(MANIFEST))
                    return
                            fileUpdaterCompletable(
                                    configuration.okHttpClient,
                                    manifestUrlProvider.get(),
                                    manifestTempFileProvider
                            )
                                    .startWith(Observable.just(MANIFEST))
                                    .doOnCompleted(replaceIfExistAction(manifestTempFileProvider, manifestProvider))
                                    .doOnCompleted(new Action0() {
                                        @Override
                                        public void call() {
                                            // Chained after the move, so it reads the downloaded
                                            // file: a doOnCompleted action runs before completion
                                            // passes downstream, so the earlier replace runs
                                            // first.
                                            manifestExtractor.refresh();
                                        }
                                    });
                else return Observable.empty();
            }
        });
    }

    /**
     * Deferred because toursqlUrl reads the manifest JSON. Evaluating it at build time would use
     * stale contents and could throw IllegalCalvazaManifestException while initialize is running,
     * not as a stream error.
     */
    private static Observable<ManifestUpdatingStep> updateToursqlStep(@NotNull final Configuration configuration) {
        return Observable.defer(new Func0<Observable<ManifestUpdatingStep>>() {
            @Override
            public Observable<ManifestUpdatingStep> call() {
                // The URL is contents.toursql.path joined to service.urlbase; if a key is missing,
                // the exception is thrown inside defer and reaches the subscriber as onError.
                if (configuration.updaterSteps.contains(TOURSQL))
                    return fileUpdaterCompletable(
                            configuration.okHttpClient,
                            manifestExtractor.toursqlUrl(),
                            toursqlTempFileProvider
                    ).startWith(Observable.just(TOURSQL));
                else return Observable.empty();
            }
        });
    }

    private static Observable<ManifestUpdatingStep> updateAssetDefinitionStep(@NotNull final Configuration configuration) {
        return Observable.defer(new Func0<Observable<ManifestUpdatingStep>>() {
            @Override
            public Observable<ManifestUpdatingStep> call() {
                // Writes only to the temp assets.json; the live file is replaced in the final
                // swap, after SETTINGS_ASSETS has run.
                if (configuration.updaterSteps.contains(ASSET_DEFINITION))
                    return
                            fileUpdaterCompletable(
                                    configuration.okHttpClient,
                                    manifestExtractor.assetsDefinitionUrl(),
                                    assetDefinitionTempFileProvider
                            )
                                    .startWith(Observable.just(ASSET_DEFINITION));
                else return Observable.empty();
            }
        });
    }

    private static Observable<ManifestUpdatingStep> updateSettingsStep(@NotNull final Configuration configuration) {
        return Observable.defer(new Func0<Observable<ManifestUpdatingStep>>() {
            @Override
            public Observable<ManifestUpdatingStep> call() {
                if (configuration.updaterSteps.contains(SETTINGS)) {
                    // The URL comes from settings.path in the manifest; the download lands in the
                    // temp settings file and is swapped in at the end.
                    return fileUpdaterCompletable(
                            configuration.okHttpClient,
                            manifestExtractor.settingsUrl(),
                            settingsTempFileProvider
                    ).startWith(Observable.just(SETTINGS));
                }
                else {
                    return Observable.empty();
                }
            }
        });
    }

    private static Observable<ManifestUpdatingStep> updateSettingAssetsStep(@NotNull final Configuration configuration) {
        return Observable.defer(new Func0<Observable<ManifestUpdatingStep>>() {
            @Override
            public Observable<ManifestUpdatingStep> call() {
                if (configuration.updaterSteps.contains(SETTINGS_ASSETS)) {
                    // flatMap merges the per-asset downloads, so they may overlap instead of
                    // running one after another; toCompletable waits for every one, and the first
                    // failure ends the step with an error. With no out-of-date assets the step
                    // still emits SETTINGS_ASSETS and then completes.
                    return settingsInspector.outOfDateAssetIds()
                            .flatMap(new Func1<SettingAsset, Observable<?>>() {
                                @Override
                                public Observable<?> call(SettingAsset asset) {
                                    // Each asset is fetched into whatever file
                                    // asset.getLocalFile() returns; this step does not pick a temp
                                    // path itself.
                                    return fileReplacerCompletable(
                                            configuration.okHttpClient,
                                            asset.getRemoteUrl(),
                                            asset.getLocalFile()
                                    ).toObservable();
                                }
                            })
                            .toCompletable()
                            .startWith(Observable.just(SETTINGS_ASSETS));
                } else {
                    return Observable.empty();
                }
            }
        });
    }

    /**
     * !!! the updaterSteps set must be watched when adding methods !
     */
    public static class Configuration {
        /**
         * False by default, which selects manifest.json over manifest.staging.json in
         * initManifestStep.
         */
        boolean useStagingManifest;
        @NotNull
        Provider<String> manifestUrlProvider = directProvider((String) null);
        @NotNull
        UpgradeListener upgradeListener = UpgradeListener.NO_OP;
        @NotNull
        Set<ManifestUpdatingStep> updaterSteps = new HashSet<>();
        @NotNull
        Converter<String, String> assetIdToFilenameConverter =
                new Converter<String, String>() {
                    @Override
                    public String convert(String assetId) {
	                    if (assetId == null) {
		                    return null;
	                    } else {
		                    return assetId.replace(":", "-");
	                    }
                    }
                };
        @NotNull
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        @NotNull
        SharedPreferences preferences;
        @NotNull
        AssetManager assetManager;
        @NotNull
        String assetBaseFolder;
        @NotNull
        Provider<File> baseFolderProvider;
        @NotNull
        Provider<Integer> appVersionProvider;

        public Configuration(@NotNull Context context) {
            // These preferences are passed to the upgrade notifier as the first step of the
            // updater.
            this.preferences = context.getSharedPreferences("manifest", Context.MODE_PRIVATE);
            this.assetManager = context.getApplicationContext().getAssets();
            this.assetBaseFolder = "calvaza-ui";
            // Built from assetBaseFolder as it is now, so a later withAssetBaseFolder changes only
            // the asset path, not this folder under getFilesDir(); withBaseFolderProvider replaces
            // it.
            this.baseFolderProvider = directProvider(new File(context.getFilesDir(), assetBaseFolder));
            int appVersion;
            try {
                appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                // An unknown package gives version 0 instead of failing construction.
                appVersion = 0;
            }
            this.appVersionProvider = directProvider(appVersion);
        }

        /**
         * selects whether the manifest is taken from the production or staging asset
         *
         * @param useStagingManifest true to use the staging manifest
         * @return this
         */
        public Configuration withStagingManifest(boolean useStagingManifest) {
            this.useStagingManifest = useStagingManifest;
            return this;
        }

        /**
         * sets the base path in the asset folder where the initial manifest, settings and toursql are obtained
         *
         * @param assetBaseFolder must match the directory in the assets folder
         * @return this
         */
        public Configuration withAssetBaseFolder(@NotNull String assetBaseFolder) {
            this.assetBaseFolder = assetBaseFolder;
            return this;
        }

        /**
         * sets the base path on the filesystem where the manifest and subsequent files are store
         *
         * @param baseFolderProvider must be persistent from one run to the next
         * @return this
         */
        public Configuration withBaseFolderProvider(@NotNull Provider<File> baseFolderProvider) {
            this.baseFolderProvider = baseFolderProvider;
            return this;
        }

        /**
         * sets the http client to be used to perform the http calls
         *
         * @param okHttpClient the client to use
         * @return this
         */
        public Configuration withOkHttpClient(@NotNull OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        /**
         * sets the conversion used to name the file containing an asset, used by caches. The default
         * replaces ':' chars in the asset id with '-'.
         *
         * @param assetIdToFilenameConverter the converted object
         * @return this
         */
        public Configuration withAssetIdToFilenameConverter(@NotNull Converter<String, String> assetIdToFilenameConverter) {
            this.assetIdToFilenameConverter = assetIdToFilenameConverter;
            return this;
        }

        /**
         * allows initialising toursql from the assets
         *
         * @return this
         */
        public Configuration withToursqlInitialisation() {
            updaterSteps.add(INIT_TOURSQL);
            return this;
        }

        /**
         * allows updating toursql
         *
         * @return this
         */
        public Configuration withToursqlUpdate() {
            // Updating implies initialising: INIT_TOURSQL is added as well, so the bundled copy is
            // extracted before the TOURSQL download runs.
            updaterSteps.add(INIT_TOURSQL);
            updaterSteps.add(TOURSQL);
            return this;
        }

        /**
         * allows initialising asset definitions from the assets
         *
         * @return this
         */
        public Configuration withAssetDefinitionInitialisation() {
            updaterSteps.add(INIT_ASSET_DEFINITION);
            return this;
        }

        /**
         * allows updating asset definitions
         *
         * @return this
         */
        public Configuration withAssetDefinitionUpdate() {
            // Adds the init step as well, so the bundled assets.json is extracted before the
            // download.
            updaterSteps.add(INIT_ASSET_DEFINITION);
            updaterSteps.add(ASSET_DEFINITION);
            return this;
        }

        /**
         * allows initialising settings and their assets from the assets, without update
         *
         * @return this
         */
        public Configuration withSettingsInitialisation() {
            System.out.println("Initialisation des settings without update");
            updaterSteps.add(INIT_SETTINGS_FROM_ASSET);
            return this;
        }

        /**
         * allows updating settings and their assets
         *
         * @return this
         */
        public Configuration withSettingsUpdate() {
            System.out.println("Initialisation des settings update");
            // Besides the settings steps this enables both asset-definition steps, since
            // SETTINGS_ASSETS goes through settingsInspector, which is built on the asset
            // inspector.
            updaterSteps.add(INIT_SETTINGS);
            updaterSteps.add(INIT_ASSET_DEFINITION);
            updaterSteps.add(ASSET_DEFINITION);
            updaterSteps.add(SETTINGS);
            updaterSteps.add(SETTINGS_ASSETS);
            return this;
        }

        /**
         * allows initialising inventory assets from the assets
         *
         * @return this
         */
        public Configuration withInventoryAssetsInitialisation() {
            updaterSteps.add(INIT_INVENTORY_ASSETS);
            return this;
        }

        /**
         * allows to stay notified for application upgrades
         * default is no operation
         *
         * @return this
         */
        public Configuration withUpgradeListener(@NotNull UpgradeListener upgradeListener) {
            this.upgradeListener = upgradeListener;
            return this;
        }

        /**
         * allows updating the manifest
         *
         * @param manifestUrlProvider provider the url string
         * @return this
         */
        public Configuration withManifestUpdate(@NotNull Provider<String> manifestUrlProvider) {
            // The provider and the MANIFEST step are set together here, which keeps the step from
            // running with the default null URL.
            this.manifestUrlProvider = manifestUrlProvider;
            updaterSteps.add(MANIFEST);
            return this;
        }
    }

}
