/*
 * Acts as the static entry point of the library. A Builder collects the context, database
 * executor, HTTP client, API service, base URL, application and exception handler, and
 * initialise() wires the object graph into static fields. The repositories are backed by the
 * database executor and shared preferences. The HTTP client gains token interceptors that read the
 * user repository, and a composite synchronizer is assembled from thirteen steps ranging from
 * local deletions to remote deletions. The static accessors return these fields, which stay null
 * until initialise() has run; a later call replaces every instance.
 */
package io.calvaza.android.continuum;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import io.calvaza.android.continuum.android.DbCollectionRepository;
import io.calvaza.android.continuum.android.DbSyncedItemsRepository;
import io.calvaza.android.continuum.android.PreferenceUserRepository;
import io.calvaza.android.continuum.android.activities.StartingSyncActivityLifecycleCallback;
import io.calvaza.android.continuum.android.converters.CursorToCollectionConverter;
import io.calvaza.android.continuum.android.converters.CursorToCollectionNodeConverter;
import io.calvaza.android.continuum.android.converters.CursorToContributionConverter;
import io.calvaza.android.continuum.android.converters.CursorToIntConverter;
import io.calvaza.android.continuum.android.converters.CursorToStringConverter;
import io.calvaza.android.continuum.android.deciders.AndroidSyncDecider;
import io.calvaza.android.continuum.android.providers.AndroidTimestampProvider;
import io.calvaza.android.continuum.android.providers.UuidGenerator;
import io.calvaza.android.continuum.bridge.CollectionBridge;
import io.calvaza.android.continuum.bridge.TaggedCollectionBridge;
import io.calvaza.android.continuum.converters.FileToMimeTypeConverter;
import io.calvaza.android.continuum.deciders.SyncDecider;
import io.calvaza.android.continuum.handlers.ThrowingExceptionHandler;
import io.calvaza.android.continuum.managers.DefaultCollectionManager;
import io.calvaza.android.continuum.network.ApiService;
import io.calvaza.android.continuum.network.interceptors.AddingTokenInterceptor;
import io.calvaza.android.continuum.network.interceptors.RefreshingTokenInterceptor;
import io.calvaza.android.continuum.repositories.CollectionRepository;
import io.calvaza.android.continuum.repositories.SyncedItemsRepository;
import io.calvaza.android.continuum.repositories.UserRepository;
import io.calvaza.android.continuum.sync.RemoteSyncCoordinator;
import io.calvaza.android.continuum.sync.SyncCoordinator;
import io.calvaza.android.continuum.sync.Synchronizer;
import io.calvaza.android.continuum.sync.synchronizers.CompositeSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingLocalCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingLocalContributionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingLocalItemsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingRemoteCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingRemoteContributionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DeletingRemoteItemsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DownloadingCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DownloadingContributionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.DownloadingItemsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.PairingTaggedCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.UploadingCollectionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.UploadingContributionsSynchronizer;
import io.calvaza.android.continuum.sync.synchronizers.UploadingItemsSynchronizer;
import io.calvaza.android.database.DatabaseExecutor;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The preferences editor is handed to the user repository without being committed here, which is
 * what this lint suppression covers.
 */
@SuppressLint("CommitPrefEdits")
public class CalvazaContinuum
{
    /**
     * Process-wide instances assigned only inside initialiseWith; each stays null until the first
     * successful initialise.
     */
    private static CollectionManager collectionManager;
    private static DbCollectionRepository collectionRepository;
    private static ApiService apiService;
    private static PreferenceUserRepository userRepository;
    private static SyncedItemsRepository syncedItemsRepository;
    private static Synchronizer synchronizer;
    private static SyncCoordinator syncCoordinator;
    private static AndroidSyncDecider syncDecider;
    private static OkHttpClient okHttpClient;

    /**
     * The Application overload keeps the application, so initialise registers the activity
     * lifecycle callback automatically.
     */
    public static Builder prepareFor(@NonNull Application application)
    {
        return new Builder(application);
    }

    /**
     * The Context overload leaves the application unset; call withApplication, or else keep
     * syncing going by other means, as the warning log in initialiseWith says.
     */
    public static Builder prepareFor(@NonNull Context context)
    {
        return new Builder(context);
    }

    /**
     * Holds configuration until initialise. Only the database executor is required; every other
     * setting has a default or may stay null.
     */
    public static class Builder
    {
        @NonNull
        private final Context context;
        @Nullable
        private DatabaseExecutor databaseExecutor;
        /**
         * When non-null this service is used as is, apiBaseUrl is ignored, and calls do not go
         * through the intercepted client built during initialisation.
         */
        @Nullable
        private ApiService apiService;
        /**
         * Used only as the Retrofit base URL, and only when no ApiService has been supplied.
         */
        @NonNull
        private String apiBaseUrl = "https://beta-api.service.example/api-staging/";
        /**
         * When set, initialise registers the lifecycle callback on it; when null, only a warning
         * is logged.
         */
        @Nullable
        private Application application;
        /**
         * Base client only: initialise derives a new client from it with newBuilder and adds the
         * two token interceptors to that copy.
         */
        @NonNull
        private OkHttpClient okHttpClient;
        /**
         * Defaults to ThrowingExceptionHandler and is handed to the sync coordinator.
         */
        @NonNull
        private ExceptionHandler exceptionHandler;

        public Builder(@NonNull Context context)
        {
            this.context = context;
            this.okHttpClient = new OkHttpClient.Builder().build();
            this.exceptionHandler = new ThrowingExceptionHandler();
        }

        public Builder(@NonNull Application application)
        {
            // Delegates with the application context for preferences access, then remembers the
            // application for lifecycle registration.
            this(application.getApplicationContext());
            this.application = application;
        }

        public Builder withOkHttpClient(@NonNull OkHttpClient okHttpClient)
        {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public Builder withApplication(@Nullable Application application)
        {
            // Passing null turns off automatic lifecycle registration, and initialise logs the
            // warning instead.
            this.application = application;
            return this;
        }

        public Builder withApiBaseUrl(@NonNull String apiBaseUrl)
        {
            this.apiBaseUrl = apiBaseUrl;
            return this;
        }

        public Builder withDatabaseExecutor(@NonNull DatabaseExecutor databaseExecutor)
        {
            this.databaseExecutor = databaseExecutor;
            return this;
        }

        public Builder withApiService(@Nullable ApiService apiService)
        {
            // Passing null makes initialise build the service with Retrofit from apiBaseUrl.
            this.apiService = apiService;
            return this;
        }

        public Builder withExceptionHandler(@NonNull ExceptionHandler exceptionHandler)
        {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        /**
         * Builds and publishes every static instance from this configuration; calling it again
         * replaces them all.
         */
        public void initialise()
        {
            initialiseWith(this);
        }
    }

    private static void initialiseWith(@NonNull Builder builder)
    {
        // Checked before any static field is assigned, so a failed call leaves previously
        // initialised instances untouched.
        if (builder.databaseExecutor == null)
        {
            throw new IllegalStateException("Continuum database executor has not been set!");
        }
        // Mode 0 is Context.MODE_PRIVATE. The same preferences object backs both the reads and the
        // editor of the user repository.
        SharedPreferences sharedPreferences = builder.context.getSharedPreferences("io.calvaza.android.continuum", 0);
        userRepository = new PreferenceUserRepository(sharedPreferences, sharedPreferences.edit());
        // This one repository instance is shared by the collection manager, the synchronizers that
        // take it and each tagged bridge.
        collectionRepository = new DbCollectionRepository(builder.databaseExecutor, new UuidGenerator(), new AndroidTimestampProvider(), new CursorToCollectionConverter(), new CursorToIntConverter(), new CursorToCollectionNodeConverter(), new CursorToContributionConverter());
        collectionManager = new DefaultCollectionManager(collectionRepository, new FileToMimeTypeConverter());
        // OkHttp runs application interceptors in the order added, so the refreshing-token
        // interceptor's replay goes through the adding-token one. Both share the same user repository.
        okHttpClient = builder.okHttpClient.newBuilder()
                .addInterceptor(new RefreshingTokenInterceptor(userRepository))
                .addInterceptor(new AddingTokenInterceptor(userRepository))
                .build();
        if (builder.apiService == null)
        {
            // Retrofit uses the intercepted client together with Gson conversion and RxJava call
            // adapters, so service methods can return rx types.
            apiService = new Retrofit.Builder()
                    .baseUrl(builder.apiBaseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        else
        {
            apiService = builder.apiService;
        }
        syncedItemsRepository = new DbSyncedItemsRepository(builder.databaseExecutor, new CursorToStringConverter());
        // The sync decider and both token interceptors read the same user repository instance.
        syncDecider = new AndroidSyncDecider(userRepository);
        // Only the uploading and remote-deleting steps receive the API service; the
        // deleting-local, pairing and downloading steps get only the repositories.
        synchronizer = CompositeSynchronizer.compositeSynchronizer(
                new DeletingLocalCollectionsSynchronizer(collectionRepository, syncedItemsRepository),
                new DeletingLocalItemsSynchronizer(collectionRepository, syncedItemsRepository),
                new DeletingLocalContributionsSynchronizer(collectionRepository, syncedItemsRepository),
                new PairingTaggedCollectionsSynchronizer(collectionRepository, syncedItemsRepository),
                new DownloadingCollectionsSynchronizer(collectionRepository, syncedItemsRepository),
                new DownloadingItemsSynchronizer(collectionRepository, syncedItemsRepository),
                new DownloadingContributionsSynchronizer(collectionRepository, syncedItemsRepository),
                new UploadingCollectionsSynchronizer(apiService, collectionRepository, syncedItemsRepository),
                new UploadingItemsSynchronizer(apiService, collectionRepository, syncedItemsRepository),
                new UploadingContributionsSynchronizer(apiService, collectionRepository, syncedItemsRepository),
                new DeletingRemoteItemsSynchronizer(apiService, syncedItemsRepository),
                new DeletingRemoteContributionsSynchronizer(apiService, syncedItemsRepository),
                new DeletingRemoteCollectionsSynchronizer(apiService, syncedItemsRepository)
        );
        // Built last because it needs both the API service and the finished synchronizer.
        syncCoordinator = new RemoteSyncCoordinator(apiService, synchronizer, builder.exceptionHandler);
        if (builder.application != null)
        {
            // Each initialise call that has an application registers another callback instance.
            builder.application.registerActivityLifecycleCallbacks(new StartingSyncActivityLifecycleCallback());
        }
        else
        {
            Log.w("CalvazaContinuum", "Caution: Application is not parametrized. You need to handle by yourself the ContinuumSyncService to ensure everything is kept in sync...");
        }
    }

    /**
     * Like the other accessors below, this returns the field assigned by initialiseWith, which is
     * null until initialise has run.
     */
    @NonNull
    public static CollectionManager collectionManager()
    {
        return collectionManager;
    }

    @NonNull
    public static CollectionBridge taggedCollectionBridge(@NonNull String tag)
    {
        // Creates a new bridge on every call, scoped by the given tag, over the shared repository,
        // which is null before initialise.
        return new TaggedCollectionBridge(collectionRepository, new FileToMimeTypeConverter(), tag);
    }

    @NonNull
    public static CollectionRepository collectionRepository()
    {
        return collectionRepository;
    }

    @NonNull
    public static UserRepository userRepository()
    {
        return userRepository;
    }

    @NonNull
    public static ApiService apiService()
    {
        return apiService;
    }

    @NonNull
    public static SyncDecider syncDecider()
    {
        return syncDecider;
    }

    @NonNull
    public static SyncCoordinator syncCoordinator()
    {
        return syncCoordinator;
    }

    @NonNull
    public static SyncedItemsRepository syncedItemsRepository()
    {
        return syncedItemsRepository;
    }

    @NonNull
    public static Synchronizer synchronizer()
    {
        return synchronizer;
    }

    /**
     * Returns the interceptor-wrapped client, not the instance that was passed to the Builder.
     */
    @NonNull
    public static OkHttpClient continuumOkHttpClient()
    {
        return okHttpClient;
    }
}
