/*
 * Performs process start-up when the application object is created. It sets up logging and error
 * reporting, registers the content manager's current and pending file pairs, and builds its
 * initialization flow. It then opens the local database, wires the settings store and the core
 * repositories, prepares the image loader used by the welcome loader, and configures onboarding.
 * Nearly every result goes into static fields on shared holders such as ContentManager,
 * AppGlobals, AppCore, HttpClients and Onboarding, so other code reads them there. The order
 * inside onCreate matters: file pairs exist before the flow and repositories that take them, and
 * the stored version code is written only after it has been compared.
 */
package com.bratero.android;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.text.TextUtils;

import b.h.c.a_2;
import b.s.b_2;

import d.app.main.AppSettingsConfig;
import d.app.main.SentryConfiguration;
import d.app.main.data.config.remote.AppConfigProvider;
import d.app.main.data.core.AppCore;
import d.app.main.data.core.AppExecutors;
import d.app.main.data.core.DatabaseLoadCallback;
import d.app.main.data.core.Directories;
import d.app.main.data.core.HttpClients;
import d.app.main.data.core.Stores;
import d.app.main.data.http.HttpInterceptor;
import d.app.main.data.network.HttpClientProvider;
import d.app.main.data.storage.prefs.PreferenceStore;
import d.app.main.data.storage.queue.RequestStore;
import d.app.main.util.log.Logger;
import d.e.a.a0;
import d.e.a.s;
import d.e.a.t;
import d.e.a.v;

import es.bratero.espana.R;

import guide.sdk.core.app.AppGlobals;
import guide.sdk.core.app.Onboarding;
import guide.sdk.core.app.lifecycle.OnboardingLifecycleCallbacks;
import guide.sdk.core.app.storage.OnboardingPreferences;
import guide.sdk.core.content.AssetCheckTask;
import guide.sdk.core.content.AssetRepository;
import guide.sdk.core.content.ContentManager;
import guide.sdk.core.content.InventoryCheckTask;
import guide.sdk.core.content.ManifestCheckTask;
import guide.sdk.core.content.ManifestErrorFilter;
import guide.sdk.core.content.ManifestReader;
import guide.sdk.core.content.SettingsCheckTask;
import guide.sdk.core.content.SettingsRepository;
import guide.sdk.core.content.TourSqlCheckTask;
import guide.sdk.core.content.files.AssetFileTask;
import guide.sdk.core.content.files.AssetFolderResetTask;
import guide.sdk.core.content.files.AssetFolderTask;
import guide.sdk.core.content.files.DataFile;
import guide.sdk.core.content.files.PendingFile;
import guide.sdk.core.content.parsing.AssetDefinitionParser;
import guide.sdk.core.content.parsing.AssetParser;
import guide.sdk.core.content.parsing.SettingsParser;
import guide.sdk.core.content.steps.InitStep;
import guide.sdk.core.content.tasks.CompositeCommitAction;
import guide.sdk.core.content.tasks.FileCommitAction;
import guide.sdk.core.content.tasks.FolderCommitAction;
import guide.sdk.core.content.tasks.PendingCleanupTask;
import guide.sdk.core.content.tasks.VersionCheckTask;
import guide.sdk.core.data.local.metadata.asset.AssetMetadataStore;
import guide.sdk.core.data.local.model.mappers.LanguageMapper;
import guide.sdk.core.data.local.model.mappers.MediaMapper;
import guide.sdk.core.data.local.model.mappers.PoiMapper;
import guide.sdk.core.data.local.model.mappers.StepMapper;
import guide.sdk.core.data.local.model.mappers.TourMapper;
import guide.sdk.core.data.local.model.mappers.TrackMapper;
import guide.sdk.core.data.local.model.queries.AssetMetadataQueries;
import guide.sdk.core.data.local.repository.tour.TourRepository;
import guide.sdk.core.database.CachedDao;
import guide.sdk.core.database.DatabaseManager;
import guide.sdk.core.database.DatabaseOpenHelper;
import guide.sdk.core.runtime.ApplicationHolder;
import guide.sdk.core.runtime.RuntimeBuilder;
import guide.sdk.core.runtime.context.ContextProvider;
import guide.sdk.core.settings.SettingsModuleBuilder;
import guide.sdk.core.settings.SettingsProvider;
import guide.sdk.core.settings.store.SettingsReader;
import guide.sdk.core.settings.store.SettingsStore;
import guide.sdk.core.settings.values.AssetPathBuilder;
import guide.sdk.core.settings.values.AssetValueResolver;
import guide.sdk.core.settings.values.ContextValueResolver;
import guide.sdk.core.settings.values.DefaultValueResolver;
import guide.sdk.core.settings.values.LinkedValueResolver;
import guide.sdk.core.settings.values.TextValueResolver;
import guide.sdk.core.settings.values.ValueResolver;
import guide.sdk.core.util.Provider;
import guide.sdk.core.welcome.WelcomeLoader;

import io.sentry.android.core.SentryAndroid;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import o.j_2;
import o.m0.a.m_2;
import o.m0.e.i_2;
import o.w;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Extends b_2 and overrides only onCreate, so all of the class's work happens when the platform
 * creates the application.
 */
public class PdfApplication extends b_2 {

    /**
     * Simple class name, passed as the tag on every Logger call in this class.
     */
    public static final String TAG = PdfApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        // The base class runs its own onCreate before any shared state below is assigned.
        super.onCreate();

        // Logger.prefix is static, so the prefix applies to every later Logger call in the
        // process, including the debug line just below and the upgrade message at the end.
        Logger.prefix = "[PDF] ";
        Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);

        ((m.e.b.a_2) AppGlobals.tracker()).a = true;

        synchronized (new ApplicationHolder()) {
            // Publishes this instance through a static field, so code without a Context can reach
            // the application.
            ApplicationHolder.application = this;
        }

        // Attach Sentry
        if (!TextUtils.equals("alpha", "prod")) {
            // Starts Sentry's Android integration with options built by SentryConfiguration from
            // this application.
            SentryAndroid.init(this, new SentryConfiguration(this));
        }

        RuntimeBuilder appBnder = new RuntimeBuilder(this);

        // The config provider is assigned after construction, and the runtime's source and
        // environment are then copied into AppGlobals.
        appBnder.configProvider = new AppConfigProvider();

        //CALVAZA CORE
        AppGlobals.runtimeSource = appBnder.source;
        AppGlobals.runtimeEnvironment = appBnder.environment;

        // CALVAZA SETTINGS ///////////////////////
        ContentManager.Builder b = new ContentManager.Builder(getApplicationContext());

        // rootDirectory is a Provider<File>, and every DataFile created below is resolved against
        // it.
        b.rootDirectory = Directories.root;

        System.out.println("Initialisation des settings without update");
        b.steps.add(InitStep.INIT_SETTINGS_FROM_ASSET);
        // staging is the inverse of AppCore.isProduction(). It later picks the manifest asset
        // name: true selects manifest.staging.json, and false selects manifest.json.
        b.staging = !AppCore.isProduction();
        b.steps.add(InitStep.INIT_TOURSQL);
        b.steps.add(InitStep.TOURSQL);
        b.steps.add(InitStep.INIT_ASSET_DEFINITION);
        b.steps.add(InitStep.ASSET_DEFINITION);
        // The same updatePolicy is handed to VersionCheckTask when the preparation task is built.
        b.updatePolicy = AppCore.updatePolicy();

        // The system client is built only once. If HttpClients already holds one, it is reused
        // unchanged, along with its cache.
        if (HttpClients.systemClient == null) {
            OkHttpClient.Builder httpBuilder = new OkHttpClient.Builder().addInterceptor(new HttpInterceptor());
            if (HttpClients.systemCache == null) {
                File file = new File(ContextProvider.get().getCacheDir(), "system");
                // OkHttp's Cache takes a maximum size in bytes: 12582912 is 12 × 1024 × 1024, so
                // about 12 MiB stored under the app cache directory in a folder named system.
                HttpClients.systemCache = new Cache(file, 12582912L);
            }
            // 20-second connect timeout and one-minute read timeout. Unlike the default client
            // built later, this one sets both timeouts explicitly.
            HttpClients.systemClient = httpBuilder.cache(HttpClients.systemCache).connectTimeout(20L, TimeUnit.SECONDS)
                    .readTimeout(1L, TimeUnit.MINUTES).build();
        }
        b.httpClient = HttpClients.systemClient;

        // Copies the builder's application context into ContentManager's static context.
        ContentManager.context = b.context;

        System.out.println("Initialising calvaza manifest 2.3JUI");
        Provider<File> rootDirectory = b.rootDirectory;
        // Each current DataFile is paired with a PendingFile that wraps it. The same six pairs are
        // later cleaned at start and committed at the end of the flow, so a new file or folder
        // needs entries in all three places.
        DataFile manifestFile = new DataFile(rootDirectory, "manifest.json");
        ContentManager.manifestFile = manifestFile;
        ContentManager.manifestPendingFile = new PendingFile(manifestFile);
        DataFile settingsFile = new DataFile(rootDirectory, "settings.json");
        ContentManager.settingsFile = settingsFile;
        ContentManager.settingsPendingFile = new PendingFile(settingsFile);
        DataFile settingsAssetsFolder = new DataFile(rootDirectory, "assets/settings");
        ContentManager.settingsAssetsFolder = settingsAssetsFolder;
        ContentManager.settingsAssetsPendingFolder = new PendingFile(settingsAssetsFolder);
        DataFile inventoryFolder = new DataFile(rootDirectory, "assets/inventory");
        ContentManager.inventoryFolder = inventoryFolder;
        ContentManager.inventoryPendingFolder = new PendingFile(inventoryFolder);
        DataFile tourSqlFile = new DataFile(rootDirectory, "toursql.sqlite");
        ContentManager.tourSqlFile = tourSqlFile;
        ContentManager.tourSqlPendingFile = new PendingFile(tourSqlFile);
        DataFile assetsFile = new DataFile(rootDirectory, "assets.json");
        ContentManager.assetsFile = assetsFile;
        ContentManager.assetsPendingFile = new PendingFile(assetsFile);

        // The one ManifestReader is both kept on ContentManager and passed into the asset
        // definition parser, so both read the same manifest.json.
        ManifestReader manifestReader = ContentManager.manifestReader = new ManifestReader(manifestFile);
        AssetRepository assetRepository = ContentManager.assetRepository = new AssetRepository(ContentManager.assetsFile,
                ContentManager.assetsPendingFile, new AssetDefinitionParser(manifestReader, new AssetParser()));
        // The settings repository receives the asset repository along with the settings file and
        // settings asset folder, each with its pending counterpart.
        ContentManager.settingsRepository = new SettingsRepository(assetRepository, ContentManager.settingsFile,
                ContentManager.settingsPendingFile, ContentManager.settingsAssetsFolder,
                ContentManager.settingsAssetsPendingFolder, new SettingsParser(), b.settingsConfig);

        // Pending files left over from a previous run
        File[] files = {ContentManager.manifestPendingFile.get(), ContentManager.settingsPendingFile.get(),
                ContentManager.tourSqlPendingFile.get(), ContentManager.assetsPendingFile.get(),
                ContentManager.settingsAssetsPendingFolder.get(), ContentManager.inventoryPendingFolder.get()};
        // Wraps the pending cleanup first. prepareTask then combines it with a version check that
        // uses the builder's version provider, preferences and update policy.
        j_2 cleanupTask = j_2.f(new o.r(new PendingCleanupTask(files)));
        j_2 prepareTask = cleanupTask.a(j_2.f(new o.r(new VersionCheckTask(b.versionProvider, b.preferences,
                b.updatePolicy))));

        // Example: with an asset path of "data" and staging on, this yields
        // "data/manifest.staging.json". With staging off it yields "data/manifest.json". The copy
        // task is then given ManifestErrorFilter.
        String manifestPath = b.assetPath + (b.staging ? "/manifest.staging.json" : "/manifest.json");
        j_2 manifestTask = j_2.f(new o.r(new AssetFileTask(ContentManager.manifestFile, b.assetManager, manifestPath)))
                .h(new ManifestErrorFilter());

        // Chain the initialisation steps selected on the builder
        w dataFlow = w.b(w.b(prepareTask.b(manifestTask.j(new i_2<>(InitStep.INIT_MANIFEST))),
                b.steps.contains(InitStep.INIT_TOURSQL)
                ? ContentManager.initFileFromAsset(ContentManager.tourSqlFile, b.assetPath + "/toursql.sqlite",
                        b.assetManager).j(new i_2<>(InitStep.INIT_TOURSQL))
                : o.m0.a.d_2.instance()),
                b.steps.contains(InitStep.INIT_ASSET_DEFINITION)
                ? ContentManager.initFileFromAsset(ContentManager.assetsFile, b.assetPath + "/assets.json",
                        b.assetManager).j(new i_2<>(InitStep.INIT_ASSET_DEFINITION))
                : o.m0.a.d_2.instance());

        w settingsFlow;
        // INIT_SETTINGS is not added by this method, so whether this branch runs depends only on
        // the steps the builder already held.
        if (b.steps.contains(InitStep.INIT_SETTINGS)) {
            j_2 settingsTask = ContentManager.initFileFromAsset(ContentManager.settingsFile,
                    b.assetPath + "/settings.json", b.assetManager);
            AssetFolderTask settingsAssetsTask = new AssetFolderTask(ContentManager.settingsAssetsFolder,
                    b.assetManager, b.assetPath + "/settings-assets");
            // Combines the settings file copy with the settings-assets folder copy, tagged
            // INIT_SETTINGS.
            settingsFlow = settingsTask.a(j_2.f(new o.r(settingsAssetsTask))).j(new i_2<>(InitStep.INIT_SETTINGS));
        } else {
            settingsFlow = o.m0.a.d_2.instance();
        }
        w withSettings = w.b(dataFlow, settingsFlow);

        w settingsFromAssetFlow;
        // INIT_SETTINGS_FROM_ASSET is added near the top of onCreate, so this branch is taken. Its
        // folder step uses AssetFolderResetTask rather than AssetFolderTask.
        if (b.steps.contains(InitStep.INIT_SETTINGS_FROM_ASSET)) {
            AssetFileTask settingsTask = new AssetFileTask(ContentManager.settingsFile, b.assetManager,
                    b.assetPath + "/settings.json");
            j_2 settingsFileTask = j_2.f(new o.r(settingsTask));
            AssetFolderResetTask settingsAssetsTask = new AssetFolderResetTask(ContentManager.settingsAssetsFolder,
                    b.assetManager, b.assetPath + "/settings-assets");
            // Tagged with INIT_SETTINGS, the same tag as the other settings branch.
            settingsFromAssetFlow = settingsFileTask.a(j_2.f(new o.r(settingsAssetsTask)))
                    .j(new i_2<>(InitStep.INIT_SETTINGS));
        } else {
            settingsFromAssetFlow = o.m0.a.d_2.instance();
        }
        w withSettingsFromAsset = w.b(withSettings, settingsFromAssetFlow);

        w inventoryFlow;
        // INIT_INVENTORY_ASSETS is not added in this method. The inventory copy from
        // inventory-assets happens only if the builder's steps already contain it.
        if (b.steps.contains(InitStep.INIT_INVENTORY_ASSETS)) {
            AssetFolderTask inventoryTask = new AssetFolderTask(ContentManager.inventoryFolder, b.assetManager,
                    b.assetPath + "/inventory-assets");
            inventoryFlow = j_2.f(new o.r(inventoryTask)).j(new i_2<>(InitStep.INIT_INVENTORY_ASSETS));
        } else {
            inventoryFlow = o.m0.a.d_2.instance();
        }

        // After the copy parts, five check tasks are appended in a fixed order: manifest,
        // settings, toursql, assets, inventory. Each is built from the same ContentManager
        // builder.
        w initFlow = w.b(w.b(w.b(w.b(w.b(w.b(withSettingsFromAsset, inventoryFlow),
                w.e(new ManifestCheckTask(b))), w.e(new SettingsCheckTask(b))),
                w.e(new TourSqlCheckTask(b))), w.e(new AssetCheckTask(b))), w.e(new InventoryCheckTask(b)));

        // Once the flow completes, the pending files replace the current ones
        o.l0.a_2[] commitActions = new o.l0.a_2[6];
        // Each action pairs a pending item with the current item it belongs to. Files and folders
        // use different action classes.
        commitActions[0] = new FileCommitAction(ContentManager.manifestPendingFile, ContentManager.manifestFile);
        commitActions[1] = new FileCommitAction(ContentManager.settingsPendingFile, ContentManager.settingsFile);
        commitActions[2] = new FileCommitAction(ContentManager.tourSqlPendingFile, ContentManager.tourSqlFile);
        commitActions[3] = new FileCommitAction(ContentManager.assetsPendingFile, ContentManager.assetsFile);
        commitActions[4] = new FolderCommitAction(ContentManager.settingsAssetsPendingFolder,
                ContentManager.settingsAssetsFolder);
        commitActions[5] = new FolderCommitAction(ContentManager.inventoryPendingFolder,
                ContentManager.inventoryFolder);
        // The six actions are grouped into one composite, kept in array order.
        CompositeCommitAction commitAction = new CompositeCommitAction(Arrays.asList(commitActions));
        o.l0.d_2.a_2 emptyConsumer = o.l0.d_2.a;
        // The empty consumer fills both consumer slots, so commitAction is the only behaviour this
        // observer adds.
        o.m0.e.a_2 commitObserver = new o.m0.e.a_2<>(emptyConsumer, emptyConsumer, commitAction);
        // The combined flow is stored in ContentManager.initialization for other code to use.
        ContentManager.initialization = w.G(new m_2<>(initFlow, commitObserver));

        // CALVAZA Database BD ///////////////////////

        // Initialisation de la base de données (avec nom de base de données personnalisé)
        DatabaseLoadCallback calvazaDatabaseLoadCallback = new DatabaseLoadCallback();
        // Holds the DatabaseManager class lock while opening, so any other code synchronized on
        // that class waits until the open is done.
        synchronized (DatabaseManager.class) {
            SQLiteOpenHelper helper = new DatabaseOpenHelper(getApplicationContext(), calvazaDatabaseLoadCallback,
                    "calvaza.db", 1);
            // SQLiteOpenHelper creates or opens the database, version 1, named calvaza.db, only
            // when a database is first requested. Calling getWritableDatabase here forces that
            // work during start-up.
            helper.getWritableDatabase();
            helper.getReadableDatabase();
        }

        SettingsModuleBuilder databaseModuleBuilder = new SettingsModuleBuilder(getApplicationContext());
        databaseModuleBuilder.config = AppSettingsConfig.INSTANCE;
        databaseModuleBuilder.settingsFile = ContentManager.settingsFile;
        databaseModuleBuilder.assetsFolder = ContentManager.settingsAssetsFolder;
        // One valueContext from the module builder is shared by every resolver. The linked
        // resolver also wraps the plain valueResolver.
        ValueResolver valueResolver = new ValueResolver(databaseModuleBuilder.valueContext);
        // SettingsReader reads ContentManager.settingsFile, the same file the initialization flow
        // writes and commits.
        SettingsReader settingsReader = AppGlobals.settingsReader = new SettingsReader(ContentManager.settingsFile,
                AppSettingsConfig.INSTANCE);
        SettingsStore settingsStore = AppGlobals.settingsStore = new SettingsStore(settingsReader, valueResolver,
                new TextValueResolver(databaseModuleBuilder.valueContext),
                new LinkedValueResolver(valueResolver, databaseModuleBuilder.valueContext),
                new AssetValueResolver(databaseModuleBuilder.assetsFolder, new AssetPathBuilder(),
                        databaseModuleBuilder.valueContext),
                new ContextValueResolver(databaseModuleBuilder.context, databaseModuleBuilder.languageSource));
        // SettingsProvider pairs the store with a DefaultValueResolver, and the result is
        // published on AppGlobals.
        AppGlobals.settingsProvider = new SettingsProvider(settingsStore, new DefaultValueResolver());

        final Context c = this.getApplicationContext();
        new OkHttpClient();
        Executors.newSingleThreadExecutor();

        Context coreContext = c.getApplicationContext();
        // AppCore takes the shared background executor rather than creating its own.
        ExecutorService executor = AppExecutors.background;
        // Built only when absent, with HttpClients.cache(). No timeouts are set here, unlike on
        // the system client.
        if (HttpClients.defaultClient == null) {
            HttpClients.defaultClient = new OkHttpClient.Builder().addInterceptor(new HttpInterceptor())
                    .cache(HttpClients.cache()).build();
        }
        Provider<File> coreInventoryFolder = ContentManager.inventoryFolder;
        Provider<File> coreTourSqlFile = ContentManager.tourSqlFile;
        AppCore.requireNonNull(coreTourSqlFile, "toursql file should be defined.");
        AppCore.requireNonNull(coreTourSqlFile, "Asset folder should be defined.");
        System.out.println("CALVAZA CORE : Init calvaza DB manager v2.3MARS");
        // These static fields are set before AppCore.database() is first called below.
        AppCore.context = coreContext;
        AppCore.tourSqlFile = coreTourSqlFile;
        AppCore.inventoryFolder = coreInventoryFolder;
        AppCore.executor = executor;
        coreContext.getSharedPreferences("asset-metadata", 0).edit();
        // Asset metadata is stored through AssetMetadataQueries in a new AssetMetadataStore.
        AppCore.assetMetadata = new AssetMetadataStore(new AssetMetadataQueries());
        AppCore.database();
        // The repository gets the database plus one mapper per model type. Only the language
        // mapper is wrapped in a CachedDao.
        AppCore.tourRepository = new TourRepository(AppCore.database(), new TourMapper(), new StepMapper(),
                new TrackMapper(), new PoiMapper(), new MediaMapper(), new CachedDao<>(new LanguageMapper()));
        AppCore.database();
        AppCore.database();

        //Onboarding
        WelcomeLoader welcomeMSGLoader = new WelcomeLoader(this.getApplicationContext());
        // Built only if AppCore.picasso is still null, so an instance assigned earlier is reused.
        if (AppCore.picasso == null) {
            Context context = ContextProvider.get();
            if (context == null) {
                // Fails start-up with IllegalArgumentException when ContextProvider has no context
                // yet.
                throw new IllegalArgumentException("Context must not be null.");
            }
            // Every component below is built with the application context and the HTTP client from
            // HttpClientProvider. The memory cache and stats object are shared by the dispatcher
            // and the final instance.
            Context picassoContext = context.getApplicationContext();
            s downloader = new s(HttpClientProvider.client());
            d.e.a.n_2 memoryCache = new d.e.a.n_2(picassoContext);
            v executorService = new v();
            t.f_2 requestTransformer = t.f_2.a;
            a0 stats = new a0(memoryCache);
            d.e.a.i_2 dispatcher = new d.e.a.i_2(picassoContext, executorService, t.o, downloader, memoryCache,
                    stats);
            AppCore.picasso = new t(picassoContext, dispatcher, memoryCache, null, requestTransformer, null, stats,
                    null, false, false);
        }
        // The loader uses the shared AppCore instance. Its messages, images and pages are then
        // exposed on ContentManager.
        welcomeMSGLoader.picasso = AppCore.picasso;
        welcomeMSGLoader.enabled = true;
        welcomeMSGLoader.verbose = false;
        ContentManager.welcomeMessages = welcomeMSGLoader.messages;
        ContentManager.welcomeImages = welcomeMSGLoader.images;
        ContentManager.welcomePages = welcomeMSGLoader.pages;

        ((m.e.b.a_2) AppGlobals.tracker()).a = true;

        if (AppCore.isNullOrEmpty(null)) {
            ((m.e.b.a_2) AppGlobals.tracker()).b = null;
        }

        Color.argb(196, 0, 0, 0);
        // mycolor is the value a_2.b returns for R.color.brandSecondaryAccent.
        int mycolor = a_2.b(this, R.color.brandSecondaryAccent);
        float factor = 0.95f;
        // Keeps the accent's red, green and blue but replaces its alpha: (int) (255 × 0.95) =
        // (int) 242.25 = 242.
        int textColor_ = Color.argb((int) (0xff * factor), Color.red(mycolor), Color.green(mycolor),
                Color.blue(mycolor));

        // The lifecycle callbacks share Onboarding.state with the static Onboarding fields set
        // just after.
        registerActivityLifecycleCallbacks(new OnboardingLifecycleCallbacks(Onboarding.state));
        // Onboarding state is kept in its own private preferences file named onboarding.
        Onboarding.preferences = new OnboardingPreferences(this.getSharedPreferences("onboarding", MODE_PRIVATE));
        Onboarding.textColor = textColor_;
        Onboarding.accentColor = -1;
        Onboarding.dismissLabel = "Got it!";

        // Reset stored data when the app version changed since the last launch
        int prevVer2 = ((PreferenceStore) Stores.preferences()).preferences.getInt("system-app-version", 0);
        int versionCode = 455603;
        if (prevVer2 != versionCode) {
            Logger.log(Logger.Level.INFO, TAG, "Resetting after upgrade " + prevVer2 + " => " + versionCode, null);
            ((RequestStore) Stores.requests()).store.clear();
        }

        PreferenceStore preferenceStore = (PreferenceStore) Stores.preferences();
        // The current code is stored only after the comparison, so later launches with the same
        // code skip the clear. Editor.apply writes to disk asynchronously.
        preferenceStore.editor.putInt("system-app-version", versionCode);
        preferenceStore.editor.apply();
    }

}
