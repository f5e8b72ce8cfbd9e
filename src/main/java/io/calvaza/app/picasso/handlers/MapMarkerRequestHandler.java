/*
 * Supplies map marker bitmaps to Picasso for calvaza URIs whose authority names one of four marker
 * kinds: focused or default, visited or unvisited. canHandleRequest claims only those URIs. load
 * picks a template image specifier for the kind and, for the unvisited kinds, asks the JS bridge
 * for a per-POI marker usage keyed by the pid query parameter. A usage becomes an asset through
 * the repository and a URI through the resolver, falling back to the template image. The chosen
 * image is then loaded synchronously through the app's Picasso instance.
 */
package io.calvaza.app.picasso.handlers;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import io.calvaza.android.common.Provider;
import io.calvaza.android.common.utils.StringUtils;
import io.calvaza.android.manager.tourdata.models.beans.Usage;
import io.calvaza.android.manager.tourdata.models.beans.assets.Asset;
import io.calvaza.android.manager.tourdata.repository.AssetRepository;
import io.calvaza.android.manager.tourdata.resolvers.AssetUriResolver;
import io.calvaza.android.rulesengine.JsContextBridge;
import io.calvaza.android.ui.CalvazaUiRetriever;
import io.calvaza.android.utils.UriUtils;
import io.calvaza.app.injectors.PicassoInjector;
import io.calvaza.app.mvp.util.CollectionUtils;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Intercepts a Picasso request to provide a map marker.
 */
public class MapMarkerRequestHandler extends RequestHandler
{
    @NotNull
    private final CalvazaUiRetriever uiRetriever;
    @NotNull
    private final JsContextBridge jsContextBridge;
    @NotNull
    private final AssetRepository assetRepository;
    @NotNull
    private final Provider<AssetUriResolver> uriResolverProvider;

    public MapMarkerRequestHandler(@NotNull CalvazaUiRetriever uiRetriever,
                                   @NotNull JsContextBridge jsContextBridge,
                                   @NotNull AssetRepository assetRepository,
                                   @NotNull Provider<AssetUriResolver> uriResolverProvider)
    {
        this.uiRetriever = uiRetriever;
        this.jsContextBridge = jsContextBridge;
        this.assetRepository = assetRepository;
        this.uriResolverProvider = uriResolverProvider;
    }

    @Override
    public boolean canHandleRequest(Request data)
    {
        String scheme = data.uri.getScheme();
        String authority = data.uri.getAuthority();
        return "calvaza".equals(scheme) && (
                "default-unvisited-marker.map".equals(authority) ||
                "default-visited-marker.map".equals(authority) ||
                "focused-unvisited-marker.map".equals(authority) ||
                "focused-visited-marker.map".equals(authority)
                );
    }

    @Override
    public Result load(Request data, int networkPolicy) throws IOException
    {
        // For the example URI above, poiId is "42" and the authority selects the focused-unvisited
        // branch.
        String poiId = data.uri.getQueryParameter("pid");
        String authorityName = data.uri.getAuthority();

        String markerUsage = null;
        String defaultAssetSpecifier;

        // Only the unvisited markers may take a per-POI marker usage from the bridge; the visited
        // ones always use the template default image.
        if ("focused-unvisited-marker.map".equals(authorityName))
        {
            defaultAssetSpecifier = "template.mobile2.maps.map.pin.selected.unvisited.image";
            markerUsage = jsContextBridge.getMapPoiSelectedMarkerUsage(poiId);
        }
        else if ("focused-visited-marker.map".equals(authorityName))
        {
            defaultAssetSpecifier = "template.mobile2.maps.map.pin.selected.visited.image";
            markerUsage = null;
        }
        else if ("default-visited-marker.map".equals(authorityName))
        {
            defaultAssetSpecifier = "template.mobile2.maps.map.pin.unselected.visited.image";
            markerUsage = null;
        }
        else
        {
            // An unrecognised authority is logged and then treated like the default unvisited
            // marker instead of failing the load.
            if (!"default-unvisited-marker.map".equals(authorityName))
            {
                Log.e(getClass().getSimpleName(), "Unknown authority: " + authorityName + ". Use unselected-unvisited marker");
            }

            defaultAssetSpecifier = "template.mobile2.maps.map.pin.unselected.unvisited.image";
            markerUsage = jsContextBridge.getMapPoiMarkerUsage(poiId);
        }

        Uri imageUri = null;

        // When there is no marker usage, or resolution yields null, the template image for this
        // marker kind is used instead.
        if (StringUtils.isNotEmpty(markerUsage))
        {
            // The repository query is awaited on the current thread with toBlocking, and only the
            // first asset of its result is handed to the resolver.
            Asset asset = CollectionUtils.firstItemOrNull(assetRepository.assetByRelation(poiId, markerUsage, "%").toBlocking().value());
            imageUri = uriResolverProvider.get().resolveUriFor(Usage.GLOBAL, asset);
        }

        if (imageUri == null)
        {
            // The template image path for the chosen marker kind is turned into a URI string by
            // UriUtils and parsed for Picasso.
            imageUri = Uri.parse(UriUtils.pathToFileUri(uiRetriever.getImagePath(defaultAssetSpecifier)));
        }

        // get() loads synchronously, which Picasso permits because load runs on its worker thread.
        // The result is always reported as loaded from the network, whichever source supplied the
        // image.
        Bitmap bitmap = PicassoInjector.picasso().load(imageUri).get();
        return new Result(bitmap, Picasso.LoadedFrom.NETWORK);
    }
}
