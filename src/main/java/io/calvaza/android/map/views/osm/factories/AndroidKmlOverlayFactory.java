/*
 * Loads a KML document from an Android asset, a local file or an HTTP(S) URL and builds one
 * osmdroid overlay from it, returned as an Observable. Parsing waits until something subscribes,
 * runs on the io scheduler and delivers on the main thread. A parse or I/O failure becomes an
 * error, and any other URI scheme completes without emitting anything.
 */
package io.calvaza.android.map.views.osm.factories;

import android.content.res.AssetManager;
import android.net.Uri;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.internal.Util;

import org.osmdroid.bonuspack.kml.KmlDocument;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class AndroidKmlOverlayFactory implements KmlOverlayFactory {

    private static final String URI_PREFIX_ANDROID_ASSET = "file:///android_asset/";

    @Override
    public Observable<Overlay> create(@NonNull final MapView mapView, @NonNull final String uri) {
        // defer moves the blocking parse to subscription time, so the work runs on the io
        // scheduler set below and not on the caller's thread.
        return Observable.defer(new Func0<Observable<Overlay>>() {
            @Override
            public Observable<Overlay> call() {
                final KmlDocument kmlDocument = new KmlDocument();
                if (uri.startsWith("file://")) {
                    if (uri.startsWith(URI_PREFIX_ANDROID_ASSET)) {
                        final AssetManager assetManager = mapView.getContext().getAssets();
                        InputStream stream = null;
                        try {
                            stream = assetManager.open(uri.substring(URI_PREFIX_ANDROID_ASSET.length()));
                            if (kmlDocument.parseKMLStream(stream, null)) {
                                return overlayFrom(mapView, kmlDocument);
                            }
                            return Observable.error(new IllegalArgumentException("Unable to load kml from asset " + kmlDocument));
                        } catch (IOException e) {
                            return Observable.error(e);
                        } finally {
                            // Runs whichever return is taken, so the asset stream is closed after
                            // a successful parse, a failed parse and an IOException alike.
                            Util.closeQuietly(stream);
                        }
                    } else {
                        final File kmlFile = new File(Uri.parse(uri).getPath());
                        if (kmlDocument.parseKMLFile(kmlFile)) {
                            return overlayFrom(mapView, kmlDocument);
                        }
                        return Observable.error(new IllegalArgumentException("Unable to load kml from file " + kmlFile));
                    }
                } else {
                    if (uri.startsWith("http://") || uri.startsWith("https://")) {
                        if (kmlDocument.parseKMLUrl(uri)) {
                            return overlayFrom(mapView, kmlDocument);
                        }
                        return Observable.error(new IllegalArgumentException("Unable to load kml from url " + uri));
                    }
                }
                return Observable.empty();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<Overlay> overlayFrom(MapView mapView, KmlDocument kmlDocument) {
        // Builds the overlay tree from the document's root folder, passing null for the style and
        // the placemark handling arguments.
        return Observable.just(kmlDocument.mKmlRoot.buildOverlay(mapView, null, null, kmlDocument));
    }

}
