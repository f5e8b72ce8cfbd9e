/*
 * Provides one shared Picasso instance with an OkHttp-based image downloader and a request handler
 * for map markers. The marker handler draws on the UI retriever, the rules-engine JS bridge and
 * the asset repository. It looks up the asset URI resolver lazily through a provider.
 */
package io.calvaza.app.injectors;

import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestHandler;

import io.calvaza.android.common.Provider;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.app.network.OkHttpImageDownloader;
import io.calvaza.app.picasso.handlers.MapMarkerRequestHandler;

import org.jetbrains.annotations.NotNull;

import static io.calvaza.android.manager.tourdata.CalvazaData.assetRepository;
import static io.calvaza.android.manager.tourdata.CalvazaData.assetUriResolver;
import static io.calvaza.android.ui.CalvazaUi.calvazaUiRetriever;
import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;
import static io.calvaza.app.injectors.jsrules.RulesEngineInjector.jsContextBridge;
import static io.calvaza.app.injectors.network.OkHttpInjector.okHttpClient;

public class PicassoInjector {
    /**
     * Cached instance; it stays null until the first picasso() call builds it.
     */
    private static Picasso picasso;

    @NotNull
    public static Picasso picasso() {
        // Built on the first call. Later calls return the same instance, so the downloader and
        // request handler chosen then stay in use.
        if (picasso == null) {
            picasso = new Picasso.Builder(applicationContext())
                    .downloader(downloader())
                    .addRequestHandler(mapMarkerRequestHandler())
                    .build();
        }
        return picasso;
    }

    @NotNull
    static RequestHandler mapMarkerRequestHandler() {
        return new MapMarkerRequestHandler(
                calvazaUiRetriever(),
                jsContextBridge(),
                assetRepository(),
                new Provider<AssetUriResolver>() {
                    @Override
                    public AssetUriResolver get() {
                        return assetUriResolver();
                    }
                }
        );
    }

    @NotNull
    private static Downloader downloader() {
        // The downloader uses the general okHttpClient, not the kiosk or system clients.
        return new OkHttpImageDownloader(okHttpClient());
    }
}
