/*
 * Wires the tour-data layer together as static singletons. A Configuration builder collects the
 * application context, file and URL providers, the HTTP client and the executor. initialize
 * validates that configuration, copies it into static fields, and builds the metadata store, the
 * two asset file resolvers and the database-backed repositories. All four repositories share one
 * connection manager, which dbConnectionManager creates lazily and caches. The plain accessors
 * return those stored instances, so initialize must run first; dbInfoProvider, assetUriResolver,
 * metadataResolver and toursqlManager instead assemble a fresh object graph from the stored state
 * on every call.
 */
package io.calvaza.android.manager.tourdata;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import io.calvaza.android.common.Provider;
import io.calvaza.android.database.CursorToListConverter;
import io.calvaza.android.manager.tourdata.converters.AssetToAndroidAssetUriConverter;
import io.calvaza.android.manager.tourdata.converters.DefaultIdToUrlSafeConverter;
import io.calvaza.android.manager.tourdata.converters.FileToMd5Converter;
import io.calvaza.android.manager.tourdata.converters.UriToAndroidAssetPathConverter;
import io.calvaza.android.manager.tourdata.converters.assets.AssetFileToRatioConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToArtworkDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToBeaconConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToBooleanConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToDurationDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToGeoDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListAssetConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListNodeDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListPoiMetadataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListRelationConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListSimplePoiConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToListStringConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToPersonDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToSoundLocalisationConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToTextDataConverter;
import io.calvaza.android.manager.tourdata.converters.cursor.CursorToTourSimpleDataConverter;
import io.calvaza.android.manager.tourdata.converters.transformations.DownloadableFormatToTransformationFactory;
import io.calvaza.android.manager.tourdata.converters.transformations.StreamableFormatToTransformationFactory;
import io.calvaza.android.manager.tourdata.database.DbConnectionManager;
import io.calvaza.android.manager.tourdata.database.manager.DefaultDbConnectionManager;
import io.calvaza.android.manager.tourdata.database.provider.DefaultDbInfoProvider;
import io.calvaza.android.manager.tourdata.database.provider.DefaultDbRequestProvider;
import io.calvaza.android.manager.tourdata.managers.CompositeToursqlManager;
import io.calvaza.android.manager.tourdata.managers.DefaultToursqlManager;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.persistence.AssetMetadataRepository;
import io.calvaza.android.manager.tourdata.persistence.db.DbReadableTourRepository;
import io.calvaza.android.manager.tourdata.persistence.preferences.PreferencesAssetMetadataRepository;
import io.calvaza.android.manager.tourdata.predicates.AndroidAssetExistsPredicate;
import io.calvaza.android.manager.tourdata.predicates.FileExistsPredicate;
import io.calvaza.android.manager.tourdata.predicates.IsAssetUsedAsMapPredicate;
import io.calvaza.android.manager.tourdata.repository.AspectRepository;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.repository.NodeRepository;
import io.calvaza.android.manager.tourdata.repository.toursql.ToursqlAspectRepository;
import io.calvaza.android.manager.tourdata.repository.toursql.ToursqlAssetRepository;
import io.calvaza.android.manager.tourdata.repository.toursql.ToursqlNodeRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.ExistingLocalAssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.FilteringRelativeAssetsResolver;
import io.calvaza.android.manager.tourdata.resolvers.LocalAssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.Md5FilteringLocalAssetResolver;
import io.calvaza.android.manager.tourdata.resolvers.RemoteAssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.UsingAndroidAssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.UsingProvidedUriAssetUriResolver;
import io.calvaza.android.manager.tourdata.resolvers.files.AssetFileResolver;
import io.calvaza.android.manager.tourdata.resolvers.files.OptimalAssetFileResolver;
import io.calvaza.android.manager.tourdata.resolvers.metadata.DefaultMetadataResolver;
import io.calvaza.android.manager.tourdata.resolvers.metadata.MetadataResolver;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Has no instance state: every member is static, so the whole process sees one configuration at a
 * time.
 */
public class CalvazaData {
    private static OkHttpClient okHttpClient;
    private static Context context;
    /**
     * The executor handed to the connection manager. When Configuration keeps its default, this is
     * a single-thread executor, so tasks run one at a time in submission order.
     */
    private static ExecutorService toursqlExecutorService;
    private static DbReadableTourRepository readableTourRepository;
    /**
     * Null until the first dbConnectionManager call. After that, every repository and predicate
     * that asks for a connection manager gets this same instance.
     */
    private static DbConnectionManager defaultDbConnectionManager;
    private static NodeRepository nodeRepository;
    private static AssetRepository assetRepository;
    private static AspectRepository aspectRepository;
    private static AssetMetadataRepository assetMetadataRepository;
    private static MetadataResolver metadataResolver;
    private static AssetFileResolver streamableAssetFileResolver;
    private static AssetFileResolver downloadableAssetFileResolver;
    /**
     * These are providers rather than values. assetUriResolver and toursqlManager call get() on
     * the asset folder and base URL each time they build their chains, so those values are read at
     * that moment, not when initialize runs.
     */
    private static Provider<File> toursqlFile;
    private static Provider<File> tourAssetFolder;
    private static Provider<String> baseUrl;

    private static RelativeAssetsResolver relativeAssetsResolver;

    /**
     * The null checks run before any field is assigned, so a check that throws leaves the
     * previously stored state untouched.
     */
    public static void initialize(@NotNull Configuration configuration) {
        throwIfNull(configuration.toursqlFile, "toursql file should be defined.");
        throwIfNull(configuration.toursqlFile, "Asset folder should be defined.");
        throwIfNull(configuration.baseUrl, "Base url should be defined.");
        throwIfNull(configuration.relativeAssetsResolver, "Relative asset resolver should be defined.");

        System.out.println("CALVAZA CORE : Init calvaza DB manager v2.3MARS");
        context = configuration.context;
        okHttpClient = configuration.okHttpClient;
        toursqlFile = configuration.toursqlFile;
        tourAssetFolder = configuration.tourAssetFolder;
        baseUrl = configuration.baseUrl;
        relativeAssetsResolver = configuration.relativeAssetsResolver;
        toursqlExecutorService = configuration.toursqlExecutorService;

        // Mode 0 is Context.MODE_PRIVATE, so the asset-metadata preferences file is private to the
        // app.
        final SharedPreferences preferences = context.getSharedPreferences("asset-metadata", 0);

        // The repository receives the preferences together with one Editor obtained here, so all
        // of its writes go through that single editor instance.
        assetMetadataRepository = new PreferencesAssetMetadataRepository(
                preferences,
                preferences.edit()
        );

        // Same resolver class as below but with a different transformation factory. This
        // streamable one is later used for remote and provided URIs.
        streamableAssetFileResolver = new OptimalAssetFileResolver(
                new StreamableFormatToTransformationFactory()
        );

        // The downloadable resolver is used for local asset paths, the database info provider, the
        // request provider and both toursql managers. It must be assigned before the repositories
        // below are built, because dbInfoProvider captures it.
        downloadableAssetFileResolver = new OptimalAssetFileResolver(
                new DownloadableFormatToTransformationFactory()
        );

        // At this point toursqlFile, tourAssetFolder, the executor and
        // downloadableAssetFileResolver are all set. The dbConnectionManager call here builds the
        // shared manager through dbInfoProvider from them, so moving these constructions above
        // those assignments would capture nulls.
        readableTourRepository = new DbReadableTourRepository(
                dbConnectionManager(),
                new CursorToListStringConverter(),
                new CursorToTourSimpleDataConverter(),
                new CursorToListAssetConverter(),
                new CursorToListPoiMetadataConverter(),
                new CursorToListSimplePoiConverter(),
                new CursorToGeoDataConverter(),
                new CursorToListRelationConverter(),
                new CursorToArtworkDataConverter(),
                new CursorToPersonDataConverter(),
                new CursorToDurationDataConverter(),
                new CursorToTextDataConverter()
        );

        // Beacon rows go through the generic CursorToListConverter wrapping the beacon converter,
        // while the other collections use dedicated list converters.
        nodeRepository = new ToursqlNodeRepository(
                dbConnectionManager(),
                new CursorToListStringConverter(),
                new CursorToListNodeDataConverter(),
                new CursorToListRelationConverter(),
                new CursorToGeoDataConverter(),
                new CursorToBooleanConverter(),
                new CursorToListConverter<>(
                        new CursorToBeaconConverter()
                )
        );

        assetRepository = new ToursqlAssetRepository(
                dbConnectionManager(),
                new CursorToListAssetConverter()
        );

        aspectRepository = new ToursqlAspectRepository(
                dbConnectionManager(),
                new CursorToArtworkDataConverter(),
                new CursorToPersonDataConverter(),
                new CursorToDurationDataConverter(),
                new CursorToTextDataConverter(),
                new CursorToSoundLocalisationConverter()
        );
    }


    /**
     * Fails fast with an unchecked RuntimeException that carries the given message.
     */
    private static void throwIfNull(@Nullable Object value, @NotNull String message) {
        if (value == null) {
            throw new RuntimeException(message);
        }
    }

    /**
     * Fluent builder: each with method stores its argument and returns this, so calls can be
     * chained before the result is passed to initialize. Fields that are never set stay null, and
     * for the checked ones that makes initialize throw.
     */
    public static class Configuration {

        @NotNull
        private final Context context;

        private Provider<File> toursqlFile;
        private Provider<File> tourAssetFolder;
        private RelativeAssetsResolver relativeAssetsResolver;
        private Provider<String> baseUrl;
        /**
         * Created per Configuration instance, so a builder that never calls withOkHttpClient gets
         * its own new client.
         */
        @NotNull
        private OkHttpClient okHttpClient = new OkHttpClient();
        /**
         * Defaults to a single worker thread, so database work submitted through it runs
         * sequentially unless another executor is supplied.
         */
        @NotNull
        private ExecutorService toursqlExecutorService = Executors.newSingleThreadExecutor();

        public Configuration(@NotNull Context context) {
            // Keeps the application context instead of the one passed in, so the static field in
            // CalvazaData does not hold an Activity or another short-lived context alive.
            this.context = context.getApplicationContext();
        }

        public Configuration withToursqlFile(@NotNull Provider<File> toursqlFile) {
            this.toursqlFile = toursqlFile;
            return this;
        }

        public Configuration withTourAssetFolder(@NotNull Provider<File> tourAssetFolder) {
            this.tourAssetFolder = tourAssetFolder;
            return this;
        }

        public Configuration withRelativeAssetsResolver(@NotNull RelativeAssetsResolver relativeAssetsResolver) {
            this.relativeAssetsResolver = relativeAssetsResolver;
            return this;
        }

        public Configuration withBaseUrl(@NotNull Provider<String> baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Configuration withToursqlExecutorService(@NotNull ExecutorService toursqlExecutorService) {
            this.toursqlExecutorService = toursqlExecutorService;
            return this;
        }

        public Configuration withOkHttpClient(@NotNull OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }
    }


    /**
     * Returns the instance stored by initialize; before initialize has run, this and the other
     * plain accessors return null.
     */
    @NotNull
    public static AssetFileResolver streamableAssetFileResolver() {
        return streamableAssetFileResolver;
    }

    @NotNull
    public static AssetFileResolver downloadableAssetFileResolver() {
        return downloadableAssetFileResolver;
    }

    /**
     * Builds a new provider on every call from the stored file providers, an MD5 converter and the
     * downloadable resolver, so callers never share an instance.
     */
    @NotNull
    public static DefaultDbInfoProvider dbInfoProvider() {
        return new DefaultDbInfoProvider(
                toursqlFile,
                tourAssetFolder,
                new FileToMd5Converter(),
                downloadableAssetFileResolver
        );
    }

    @NotNull
    public static DbConnectionManager dbConnectionManager() {
        // The first call builds the manager from dbInfoProvider and the stored executor; later
        // calls return the cached one. A later initialize does not reset this field, so the
        // manager keeps the providers and executor captured by the first build.
        if (defaultDbConnectionManager == null) {
            defaultDbConnectionManager = new DefaultDbConnectionManager(dbInfoProvider(), toursqlExecutorService);
        }
        return defaultDbConnectionManager;
    }

    @NotNull
    @Deprecated
    public static DbReadableTourRepository readableTourRepository() {
        return readableTourRepository;
    }

    @NotNull
    public static NodeRepository nodeRepository() {
        return nodeRepository;
    }

    @NotNull
    public static AssetRepository assetRepository() {
        return assetRepository;
    }

    @NotNull
    public static AspectRepository aspectRepository() {
        return aspectRepository;
    }


    @NotNull
    public static ExecutorService toursqlExecutorService() {
        return toursqlExecutorService;
    }

    @NotNull
    public static AssetMetadataRepository assetMetadataRepository() {
        return assetMetadataRepository;
    }

    /**
     * Assembles a new resolver chain on each call. The outermost resolver receives the
     * MD5-filtering resolver plus an Android-asset converter and an existence predicate. The MD5
     * resolver in turn combines the metadata store, an existence-checked local resolver and a
     * provided-URI resolver that falls back to a remote one.
     */
    @NotNull
    public static AssetUriResolver assetUriResolver() {
        final AssetToAndroidAssetUriConverter androidAssetUriConverter = new AssetToAndroidAssetUriConverter(
                new DefaultIdToUrlSafeConverter(),
                Uri.parse("file:///android_asset/")
        );

        // Existence is checked against the AssetManager of the stored application context, after
        // mapping the URI to an asset path.
        final AndroidAssetExistsPredicate androidAssetExistsPredicate = new AndroidAssetExistsPredicate(
                context.getAssets(),
                new UriToAndroidAssetPathConverter()
        );

        // tourAssetFolder.get() is evaluated here, once per call. Local files are chosen with the
        // downloadable resolver, while the remote and provided-URI resolvers below use the
        // streamable one.
        final LocalAssetUriResolver localAssetUriResolver = new LocalAssetUriResolver(
                tourAssetFolder.get().getAbsolutePath(),
                downloadableAssetFileResolver
        );

        // Wraps the local resolver with a file-existence predicate, so its results are tied to
        // files that exist on disk.
        final ExistingLocalAssetUriResolver existingLocalAssetUriResolver = new ExistingLocalAssetUriResolver(
                localAssetUriResolver,
                new FileExistsPredicate()
        );

        // baseUrl.get() is also read per call, so a provider that changes its URL affects only
        // chains built afterwards.
        final RemoteAssetUriResolver remoteAssetUriResolver = new RemoteAssetUriResolver(
                baseUrl.get(),
                streamableAssetFileResolver
        );

        final UsingProvidedUriAssetUriResolver usingProvidedUriAssetUriResolver = new UsingProvidedUriAssetUriResolver(
                streamableAssetFileResolver,
                remoteAssetUriResolver
        );

        final Md5FilteringLocalAssetResolver md5FilteringLocalAssetResolver = new Md5FilteringLocalAssetResolver(
                assetMetadataRepository,
                existingLocalAssetUriResolver,
                usingProvidedUriAssetUriResolver,
                downloadableAssetFileResolver
        );

        return new UsingAndroidAssetUriResolver(
                md5FilteringLocalAssetResolver,
                androidAssetUriConverter,
                androidAssetExistsPredicate
        );
    }

    /**
     * Returns a new resolver on each call, built around a converter from asset files to ratios.
     */
    @NotNull
    public static MetadataResolver metadataResolver() {
        return new DefaultMetadataResolver(
                new AssetFileToRatioConverter()
        );
    }

    /**
     * Builds two DefaultToursqlManager instances that share one request provider, the tour
     * repository, the metadata store and the downloadable resolver. They differ only in their
     * relative-assets resolver and Usage tag, and the composite combines them. Each call to
     * dbInfoProvider here yields a separate provider instance.
     */
    @NotNull
    public static ToursqlManager toursqlManager() {
        // The base URL is read once here and shared by both managers through this single request
        // provider.
        DefaultDbRequestProvider dbRequestProvider = new DefaultDbRequestProvider(
                baseUrl.get(),
                okHttpClient,
                downloadableAssetFileResolver
        );

        DefaultToursqlManager globalToursqlManager = new DefaultToursqlManager(
                dbInfoProvider(),
                dbRequestProvider,
                readableTourRepository,
                relativeAssetsResolver,
                assetMetadataRepository,
                downloadableAssetFileResolver,
                Usage.GLOBAL
        );

        // Passes the configured resolver through a predicate that queries the shared connection
        // manager with a boolean cursor converter, so the MAP manager receives only the assets
        // that the predicate accepts.
        FilteringRelativeAssetsResolver filteringRelativeAssetsResolver = new FilteringRelativeAssetsResolver(
                relativeAssetsResolver,
                new IsAssetUsedAsMapPredicate(dbConnectionManager(), new CursorToBooleanConverter())
        );

        // Tagged Usage.MAP, unlike the global manager above, which uses the unfiltered
        // relative-assets resolver with Usage.GLOBAL.
        DefaultToursqlManager mapOnlyToursqlManager = new DefaultToursqlManager(
                dbInfoProvider(),
                dbRequestProvider,
                readableTourRepository,
                filteringRelativeAssetsResolver,
                assetMetadataRepository,
                downloadableAssetFileResolver,
                Usage.MAP
        );

        // The global manager is passed first and the map-only manager second.
        return CompositeToursqlManager.compositeToursqlManager(
                globalToursqlManager,
                mapOnlyToursqlManager
        );
    }
}
