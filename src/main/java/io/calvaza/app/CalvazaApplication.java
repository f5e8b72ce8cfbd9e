/*
 * Sets up the whole app once per process, when Android creates the Application. onCreate stores
 * the application reference, then initialises each library in a fixed order, giving each a
 * configuration built from injector factories. The manifest is initialised before the UI and data
 * libraries, whose configurations read file and folder providers from CalvazaManifest. Once all
 * libraries are ready, it registers the activity lifecycle callbacks, then two rules-engine
 * notification receivers on the injected broadcast manager, and finally a connectivity receiver on
 * the application context. onTrimMemory adds nothing beyond the platform behaviour.
 */
package io.calvaza.app;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.multidex.MultiDexApplication;

import io.calvaza.android.continuum.CalvazaContinuum;
import io.calvaza.android.database.Database;
import io.calvaza.android.kiosk.CalvazaKiosk;
import io.calvaza.android.kiosk.activities.DefaultKioskActivity;
import io.calvaza.android.manager.tourdata.CalvazaData;
import io.calvaza.android.manifest.CalvazaManifest;
import io.calvaza.android.map.CalvazaMap;
import io.calvaza.android.player.video.CalvazaVideo;
import io.calvaza.android.statistics.CalvazaStatistics;
import io.calvaza.android.toast.CalvazaToast;
import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.ApplicationReference;
import io.calvaza.android.utils.CalvazaUtils;
import io.calvaza.app.converters.ui.PdfEspagneFontnameToTypefaceConverter;
import io.calvaza.app.injectors.DatabaseInjector;
import io.calvaza.app.injectors.ExecutorInjector;
import io.calvaza.app.injectors.FolderInjector;
import io.calvaza.app.injectors.KioskInjector;
import io.calvaza.app.injectors.ManifestConfigurationInjector;
import io.calvaza.app.injectors.PicassoInjector;
import io.calvaza.app.injectors.ProviderInjector;
import io.calvaza.app.injectors.StatisticsInjector;
import io.calvaza.app.injectors.VideoInjector;
import io.calvaza.app.injectors.jsrules.JsComponentInjector;
import io.calvaza.app.injectors.network.OkHttpInjector;
import io.calvaza.app.injectors.repository.AppMetadataRepositoryInjector;
import io.calvaza.app.injectors.services.LocationServiceInjector;
import io.calvaza.app.injectors.system.DebugToolsWrapperInjector;
import io.calvaza.app.injectors.system.LifecycleCallbackInjector;
import io.calvaza.app.injectors.tourdata.TourSqlInjector;
import io.calvaza.app.receivers.ConnectivityChangedReceiver;
import io.calvaza.app.receivers.ShowAlertNotificationReceiver;
import io.calvaza.app.receivers.ShowDefaultNotificationReceiver;
import io.calvaza.app.views.toast.CalvazaAlert;

/**
 * Implementation of the {@link android.app.Application} for the calvaza app.
 */
public class CalvazaApplication extends MultiDexApplication {

    /**
     * Initialise the libraries used by the app and register the lifecycle callbacks and notification receivers.
     */
    @Override
    public void onCreate() {
        // The platform's own Application setup runs before any library sees this instance.
        super.onCreate();
        // Stored before every initialiser below, so any code they run that reads
        // ApplicationReference already finds this instance.
        ApplicationReference.setApplicationReference(this);


        //initialize debug tool
        DebugToolsWrapperInjector.debugToolWrapper().initialize(this);

        // initialize Toast and Alert View
        CalvazaToast.initialise(this);
        // Toast and alert views are set up ahead of every other library initialiser in this
        // method.
        CalvazaAlert.initialise(this);

        // initialize CalvazaUtils
        CalvazaUtils.prepareFor(this)
                .withLocaleProvider(ProviderInjector.localeProvider())
                .initialise();

        // initialize Manifest
        CalvazaManifest.initialize(ManifestConfigurationInjector.calvazaManifestConfiguration());

        // initialize Database
        Database.initialize(this,
                DatabaseInjector.databaseListener(),
                "calvaza.db",
                DatabaseInjector.DB_VERSION);

        // initialize CalvazaStatistics
        CalvazaStatistics.initialize(this, StatisticsInjector.statisticsConfiguration());

        //initialize CalvazaVideo
        CalvazaVideo.initialize(this, new CalvazaVideo.Configuration()
                .withListener(VideoInjector.videoListener())
                .withOkHttpClient(OkHttpInjector.okHttpClient())
        );


        //initialize CalvazaUi
        CalvazaUi.initialize(new CalvazaUi.Configuration(getApplicationContext())
                .withLocaleProvider(ProviderInjector.localeProvider())
                .withSettingsFile(CalvazaManifest.getSettingsFileProvider())
                .withExtraFonts(new PdfEspagneFontnameToTypefaceConverter(getAssets()))
                .withAssetsFolder(CalvazaManifest.getSettingsAssetFolderProvider())
        );

        //initialise CalvazaData
        CalvazaData.initialize(new CalvazaData.Configuration(getApplicationContext())
                .withBaseUrl(() -> AppMetadataRepositoryInjector.appMetadataRepository().getBaseUrl())
                .withToursqlExecutorService(ExecutorInjector.toursqlExecutorService())
                .withOkHttpClient(OkHttpInjector.okHttpClient())
                .withRelativeAssetsResolver(TourSqlInjector.allRelativeAssetsResolver())
                .withTourAssetFolder(FolderInjector.tourAssetFolder())
                .withToursqlFile(CalvazaManifest.getToursqlFileProvider())
        );

        // initialize CalvazaMap
        CalvazaMap.initialize(new CalvazaMap.Configuration(getApplicationContext())
                .withOsmMaps(true)
                .withOsmLocationProvider(LocationServiceInjector.osmGpsLocationProvider())
                .withUserIconUri(ProviderInjector.mapUserIconUriProvider())
                .withOsmUserLocation(true)
                .withMarkerFadeInDuration(600)
                .withPicasso(PicassoInjector.picasso())
                .withAppName(BuildConfig.APPLICATION_ID)
        );

        // initialize Calvaza Continuum
        CalvazaContinuum.prepareFor(this)
                .withDatabaseExecutor(ExecutorInjector.databaseExecutor())
                .initialise();

        // initialize Kiosk
        CalvazaKiosk.prepareFor(this)
                .withLockTaskMode(KioskInjector.isLockTask())
                .withKioskActivity(DefaultKioskActivity.class)
                .withDeviceListener(KioskInjector.deviceListener())
                .withAvailableUpdateRetriever(KioskInjector.availableUpdateRetriever())
                .withFileDownloader(KioskInjector.apkFileDownloader())
                .withAllowsTaskModeFailures(true)
                .initialize();

        //register the life-cycle callback
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.attachingStackIdentifierLifecycleCallback());
        // Android calls registered activity lifecycle callbacks in the order they were added. For
        // each activity event, the stack-identifier callback above runs first, this permission
        // check second, and so on down to the orientation lock. Moving a line changes which
        // callback sees the activity first.
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.checkingPermissionLifecycleCallback());
        // The JS-engine reset is registered ahead of the loading-screen, GPS and beacon callbacks,
        // so it receives every activity event before them.
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.resettingJsEngineLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.loadingScreenLifecycleCallback());
        // GPS setting is registered before beacon detection, so location handling sees each
        // activity event first.
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.settingGpsLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.settingBeaconDetectionLifecycleCallback());
        // Background listening sits after GPS and beacon setup and before audio stopping in the
        // dispatch order.
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.listeningAppBackgroundLifecycleCallback());
        // Audio stopping is registered just before the saved-video-positions callback, so on each
        // event audio is handled first.
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.stoppingAudioPlayerLifecycleCallback());
        // Clearing saved video positions relies on CalvazaVideo, which is initialised earlier in
        // this method.
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.clearingSavedVideoPositionsLifecycleCallback());
        // The camera and Wi-Fi SSID location permission requests come after the general permission
        // check registered earlier, so they receive each event later in the chain.
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.requestingCameraPermissionLifecycleCallback());
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.checkingWifiSsidLocationPermissionLifecycleCallback());
        // Registered last, so orientation locking receives each activity event after every other
        // callback registered here.
        registerActivityLifecycleCallbacks(LifecycleCallbackInjector.lockingOrientationLifecycleCallback());

        //register the notification broadcast receivers
        JsComponentInjector.broadcastManager()
                .registerReceiver(new ShowDefaultNotificationReceiver(), new IntentFilter("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICATION_DEFAULT"));

        // Each notification receiver is bound to its own action string on the broadcast manager
        // from JsComponentInjector, not on the application context used for connectivity below. An
        // intent reaches this receiver only if its action matches this string exactly, character
        // for character.
        JsComponentInjector.broadcastManager()
                .registerReceiver(new ShowAlertNotificationReceiver(), new IntentFilter("io.calvaza.android.rulesengine.intent.action.SHOW_NOTIFICAITON_ALERT"));

        // Connectivity changes reach only receivers registered at run time (API 24 and later)
        registerReceiver(new ConnectivityChangedReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }


    /**
     * Only delegates to the superclass. The level is not inspected and nothing held by the app is
     * released here.
     */
    @Override
    public void onTrimMemory(final int level) {
        super.onTrimMemory(level);
    }
}
