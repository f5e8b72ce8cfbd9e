/*
 * Android service that runs beacon scanning through its base class and can be told to load a file
 * into the product data source. The start() method sends an intent whose URI path onStartCommand
 * passes to the data source before the base class handles the command. The beacon provider is kept
 * in a static field of ProductService, so each new instance reuses the provider that is already
 * there.
 */
package com.bratero.android.core.beacons;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.shared.base.data.service.ProductService;
import app.shared.base.util.log.Logger;

import lib.beacon.core.scan.service.BaseBeaconService;
import lib.beacon.core.scan.service.provider.BeaconProvider;
import lib.beacon.core.util.context.AppContext;

/**
 * Beacon service
 */
public class PdfBeaconService extends BaseBeaconService {

    public static final String TAG = PdfBeaconService.class.getSimpleName();

    public PdfBeaconService() {
        super(ProductService.dataSource(), provider());
        Logger.log(Logger.Level.DEBUG, TAG, "PdfBeaconService", null);
    }

    /**
     * Obtention du fournisseur, créé au premier appel
     * @return Le fournisseur
     */
    private static BeaconProvider provider() {
        // The provider is built only while the shared static field is still null, using the
        // application context, so later services get the same object.
        if (ProductService.provider == null) {
            Context context = AppContext.get();
            ProductService.provider = new BeaconProvider(context);
        }
        return ProductService.provider;
    }

    /**
     * Démarrage du service
     * @param context Le contexte applicatif
     * @param uri L'URI
     */
    public static void start(Context context, Uri uri) {
        Logger.log(Logger.Level.DEBUG, TAG, "start", null);
        Intent intent;
        intent = new Intent(context, PdfBeaconService.class);
        intent.setData(uri);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.log(Logger.Level.DEBUG, TAG, "onStartCommand", null);
        if (intent != null) {
            Uri data = intent.getData();
            if (data != null) {
                // Only the path part of the URI is passed on; a missing intent or URI skips
                // loading but still reaches the base handler.
                ProductService.dataSource().load(data.getPath());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
