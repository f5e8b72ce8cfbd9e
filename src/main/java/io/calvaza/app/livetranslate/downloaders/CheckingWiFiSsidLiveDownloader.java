/*
 * Produces no files. It completes empty only when the device holds location permission and the
 * active network is a connected Wi-Fi network whose SSID matches the configured one. Otherwise it
 * fails, so a download chain that includes it can stop before any network transfer.
 */
package io.calvaza.app.livetranslate.downloaders;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.annotation.NonNull;

import io.calvaza.app.livetranslate.exceptions.NotConnectedToPdfWiFiException;
import io.calvaza.app.livetranslate.exceptions.UnauthorisedLocationException;
import io.calvaza.app.mvp.bean.LiveTranslateFile;
import io.calvaza.app.mvp.inspectors.DeviceInspector;
import io.calvaza.app.mvp.livetranslate.LiveDownloader;

import rx.Observable;
import rx.functions.Func0;

public class CheckingWiFiSsidLiveDownloader implements LiveDownloader {

    @NonNull
    private final ConnectivityManager connectivityManager;

    @NonNull
    private final WifiManager wifiManager;

    @NonNull
    private final DeviceInspector deviceInspector;

    /**
     * Stored with surrounding double quotes because WifiInfo.getSSID reports a UTF-8 SSID in
     * quotes. Given ssid ShowNet, this holds "ShowNet" with the quote characters.
     */
    @NonNull
    private final String targetSsid;

    public CheckingWiFiSsidLiveDownloader(@NonNull Context context,
                                          @NonNull String ssid,
                                          @NonNull DeviceInspector deviceInspector) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.deviceInspector = deviceInspector;
        this.targetSsid = "\"" + ssid + "\"";
    }

    @Override
    public Observable<LiveTranslateFile> download() {
        // Deferred so permission and network state are read each time the chain is subscribed, not
        // when download() is called.
        return Observable.defer(new Func0<Observable<LiveTranslateFile>>() {
            @Override
            public Observable<LiveTranslateFile> call() {
                // Permission is checked before any network query and reports its own exception,
                // separate from the Wi-Fi error.
                if (!deviceInspector.hasLocationPermission()) {
                    return Observable.error(new UnauthorisedLocationException());
                }

                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

                // Each of these causes falls through to the same NotConnectedToPdfWiFiException:
                // no active network, a network that is not connected, a network that is not Wi-Fi,
                // missing connection info, or an SSID mismatch.
                if (networkInfo != null &&
                        networkInfo.getState() == NetworkInfo.State.CONNECTED &&
                        networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                    final WifiInfo wifiInfo = wifiManager.getConnectionInfo();

                    if (wifiInfo != null) {
                        final String ssid = wifiInfo.getSSID();

                        if (targetSsid.equals(ssid)) {
                            return Observable.empty();
                        }
                    }
                }
                return Observable.error(new NotConnectedToPdfWiFiException());
            }
        });

    }
}
