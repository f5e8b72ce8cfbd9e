/*
 * Wires up process-wide analytics and keeps the results in static fields that the accessor methods
 * hand out, each returning null until initialize has run. initialize builds one file-backed event
 * store behind a single-thread executor and gives that same instance to both the client chain and
 * the event sender. One network predicate is likewise shared by the sleeper and the HTTP client.
 * The device id repository must be assigned before initClient, because fixedEventProvider reads
 * that static field while building the fixed event data.
 */
package io.calvaza.android.statistics;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.common.Predicate;
import io.calvaza.android.common.Provider;
import io.calvaza.android.statistics.activities.ScreenEventActivityLifecycleCallbacks;
import io.calvaza.android.statistics.clients.DecoratingEventStatisticsClient;
import io.calvaza.android.statistics.clients.DefaultStatisticsClient;
import io.calvaza.android.statistics.clients.StartingServiceStatisticsClient;
import io.calvaza.android.statistics.converters.EventToCsvLineConverter;
import io.calvaza.android.statistics.model.Event;
import io.calvaza.android.statistics.predicates.AndroidHasNetworkPredicate;
import io.calvaza.android.statistics.providers.DeviceIdRepository;
import io.calvaza.android.statistics.providers.FixedEventProvider;
import io.calvaza.android.statistics.providers.UserAgentProvider;
import io.calvaza.android.statistics.providers.android.AndroidDeviceIdRepository;
import io.calvaza.android.statistics.providers.android.AndroidTimeProvider;
import io.calvaza.android.statistics.sender.DefaultEventSender;
import io.calvaza.android.statistics.sender.EventSender;
import io.calvaza.android.statistics.sender.http.OkHttpEventClient;
import io.calvaza.android.statistics.sender.service.EventSenderService;
import io.calvaza.android.statistics.sender.wrapper.ExecutorServiceEventWrapper;
import io.calvaza.android.statistics.sender.wrapper.FileEventWrapper;
import io.calvaza.android.statistics.sleepers.NetworkStateSleeper;
import io.calvaza.android.statistics.sleepers.Sleeper;
import io.calvaza.android.statistics.sleepers.ThreadSleeper;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

public class CalvazaStatistics {

    @Nullable
    private static StatisticsClient client;

    @Nullable
    private static EventSender eventSender;

    @Nullable
    private static Sleeper sleeper;

    @Nullable
    private static DeviceIdRepository deviceIdRepository;

    /**
     * Puts events in a file named wz.analytics in the app's internal files directory and keeps
     * every other Configuration default; the nested synchronized call works because the class lock
     * is reentrant.
     */
    public synchronized static void initialize(Application application) {
        File eventFile = new File(application.getFilesDir(), "wz.analytics");
        initialize(application, new Configuration().withEventFile(eventFile));
    }

    public synchronized static void initialize(Application application, Configuration configuration) {
        application.registerActivityLifecycleCallbacks(new ScreenEventActivityLifecycleCallbacks());
        // This one wrapper, and with it one worker thread and one events file, goes to both
        // initClient and initEventSender.
        ExecutorServiceEventWrapper wrapper = initEventWrapper(configuration);
        Predicate<Void> hasNetworkPredicate = initHasNetworkPredicate(configuration, application.getApplicationContext());
        // Mode 0 is Context.MODE_PRIVATE; a single editor is created here and handed to the
        // repository along with the preferences it came from.
        final SharedPreferences sharedPreferences = application.getSharedPreferences("io.calvaza.android.statistics.DEVICE_ID", 0);
        // Must stay above initClient: the fixed event provider captures whatever this static field
        // holds at that moment and would get null otherwise.
        deviceIdRepository = new AndroidDeviceIdRepository(sharedPreferences, sharedPreferences.edit());
        initSleeper(configuration, hasNetworkPredicate);
        initEventSender(configuration, wrapper, hasNetworkPredicate);
        initClient(wrapper, application.getApplicationContext(), configuration.localeProvider);
    }

    /**
     * Returns null until initialize has assigned the client; like the other three accessors it
     * takes no lock.
     */
    @Nullable
    public static StatisticsClient statisticsClient() {
        return client;
    }

    @Nullable
    public static EventSender statisticsEventSender() {
        return eventSender;
    }

    @Nullable
    public static Sleeper statisticsSleeper() {
        return sleeper;
    }

    @Nullable
    public static DeviceIdRepository deviceIdRepository() {
        return deviceIdRepository;
    }

    /**
     * A predicate set on the Configuration wins; only a null one falls back to a new
     * AndroidHasNetworkPredicate built from the application context.
     */
    private static Predicate<Void> initHasNetworkPredicate(Configuration configuration, Context applicationContext) {

        if (configuration.hasNetworkPredicate == null) {
            return new AndroidHasNetworkPredicate(applicationContext);
        }

        return configuration.hasNetworkPredicate;
    }

    private static void initClient(ExecutorServiceEventWrapper wrapper, Context applicationContext, Provider<String> localeProvider) {
        // This local variable shadows the static field of the same name, so nothing is published
        // until the class-qualified assignment at the end.
        StatisticsClient client = new DefaultStatisticsClient(wrapper, new EventToCsvLineConverter());
        client = new DecoratingEventStatisticsClient(client, fixedEventProvider(applicationContext, localeProvider));
        // Each constructor takes the previous client, so StartingServiceStatisticsClient wraps
        // DecoratingEventStatisticsClient, which wraps DefaultStatisticsClient, and the outermost
        // becomes statisticsClient().
        client = new StartingServiceStatisticsClient(applicationContext, client, new Intent(applicationContext, EventSenderService.class));
        CalvazaStatistics.client = client;
    }

    private static Provider<Event> fixedEventProvider(Context applicationContext, Provider<String> localeProvider) {
        // Stays empty when the package manager cannot find this app's own package, since the catch
        // leaves it untouched.
        String versionName = "";
        PackageManager packageManager = applicationContext.getPackageManager();
        try {
            versionName = packageManager.getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // nothing to do here
        }

        return new FixedEventProvider(
            "v0.2",
            applicationContext.getPackageName(),
            versionName,
            new UserAgentProvider(localeProvider),
            new AndroidTimeProvider(),
                deviceIdRepository
        );
    }

    private static void initEventSender(Configuration configuration, ExecutorServiceEventWrapper wrapper, Predicate<Void> hasNetworkPredicate) {
        // The HTTP client receives the shared network predicate and the Configuration's URL
        // provider object itself, not a URL string read at this point.
        eventSender = new DefaultEventSender(
            wrapper,
            new OkHttpEventClient(hasNetworkPredicate, okHttpClient(), configuration.collectUrlProvider())
        );
    }

    private static OkHttpClient okHttpClient() {
        return new OkHttpClient.Builder()
                .build();
    }

    private static void initSleeper(Configuration configuration, Predicate<Void> hasNetworkPredicate) {
        // Receives the shared network predicate and two ThreadSleepers built from
        // timeBetweenCollect and timeBetweenCollectWhenOffline.
        sleeper = new NetworkStateSleeper(
            hasNetworkPredicate,
            new ThreadSleeper(configuration.timeBetweenCollect()),
            new ThreadSleeper(configuration.timeBetweenCollectWhenOffline())
        );
    }

    @NonNull
    private static ExecutorServiceEventWrapper initEventWrapper(Configuration configuration) {
        // newSingleThreadExecutor runs submitted tasks one at a time, in submission order, on one
        // worker thread, so tasks queued through this wrapper run one after another.
        return new ExecutorServiceEventWrapper(
            Executors.newSingleThreadExecutor(),
            new FileEventWrapper(
                configuration.eventsFile()
            )
        );
    }

    /**
     * Fluent settings holder: each with method overwrites one field and returns this same instance
     * so calls chain, with no validation; the outer class reads values through the private getters
     * and reads the locale provider field directly.
     */
    public static class Configuration {

        private File eventsFile;

        /**
         * 5 × 1000 = 5000, and the offline default below is 30 × 1000 = 30000.
         */
        private long timeBetweenCollect = 1000 * 5;

        private long timeBetweenCollectWhenOffline = 1000 * 30;

        /**
         * Left null, initialize substitutes an AndroidHasNetworkPredicate, and
         * withHasNetworkPredicate(null) restores that default.
         */
        private @Nullable Predicate<Void> hasNetworkPredicate = null;

        /**
         * The default returns one fixed collector address on every call; withCollectUrlProvider
         * replaces the whole provider.
         */
        private Provider<String> collectUrlProvider = new Provider<String>() {
            @Override
            public String get() {
                return "https://collector.example/rest/collect";
            }
        };

        private Provider<String> localeProvider = new Provider<String>() {
            @Override
            public String get() {
                // Reads the JVM default locale on every call, so a later change of default shows
                // up; Locale.toString gives forms such as en_US.
                return Locale.getDefault().toString();
            }
        };

        private File eventsFile() {
            return eventsFile;
        }

        private Provider<String> collectUrlProvider() {
            return collectUrlProvider;
        }

        private long timeBetweenCollect() {
            return timeBetweenCollect;
        }

        private long timeBetweenCollectWhenOffline() {
            return timeBetweenCollectWhenOffline;
        }

        /**
         * eventsFile has no default, so without this call the two-argument initialize passes null
         * on to FileEventWrapper.
         */
        public Configuration withEventFile(File eventFile) {
            this.eventsFile = eventFile;
            return this;
        }

        public Configuration withCollectUrlProvider(Provider<String> collectUrlProvider) {
            this.collectUrlProvider = collectUrlProvider;
            return this;
        }

        public Configuration withLocaleProvider(Provider<String> localeProvider) {
            this.localeProvider = localeProvider;
            return this;
        }

        public Configuration withTimeBetweenCollectWhenOffline(long timeBetweenCollectWhenOffline) {
            this.timeBetweenCollectWhenOffline = timeBetweenCollectWhenOffline;
            return this;
        }

        public Configuration withTimeBetweenCollect(long timeBetweenCollect) {
            this.timeBetweenCollect = timeBetweenCollect;
            return this;
        }

        public Configuration withHasNetworkPredicate(@Nullable Predicate<Void> hasNetworkPredicate) {
            this.hasNetworkPredicate = hasNetworkPredicate;
            return this;
        }
    }
}
