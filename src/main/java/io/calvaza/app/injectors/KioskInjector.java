/*
 * Wires the kiosk features. A device listener is active only in lock-task mode. An update check
 * reads a fixed metadata file over the kiosk HTTP client. An APK downloader stores downloads in
 * the app's external files directory. Every accessor builds new objects on each call, reusing the
 * kiosk HTTP client accessor and the application context accessor.
 */
package io.calvaza.app.injectors;

import io.calvaza.android.common.Converter;
import io.calvaza.android.kiosk.ApkFileDownloader;
import io.calvaza.android.kiosk.beans.AvailableUpdate;
import io.calvaza.android.kiosk.listeners.KioskDeviceListener;
import io.calvaza.app.kiosk.AvailableUpdateRetrieverFactory;
import io.calvaza.app.kiosk.ClearingStateKioskDeviceListener;
import io.calvaza.app.kiosk.StartingKioskActivityDeviceListener;
import io.calvaza.app.network.OkHttpFileDownloader;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import rx.Single;

import static io.calvaza.android.kiosk.listeners.device.CompositeKioskDeviceListener.compositeKioskDeviceListener;
import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;
import static io.calvaza.app.injectors.network.OkHttpInjector.kioskOkHttpClient;
import static io.calvaza.app.injectors.repository.LocaleRepositoryInjector.localeRepository;

public class KioskInjector {

    /**
     * Checks the flavor name embedded here. "studioFree" does not contain "Kiosk", so this returns
     * false and deviceListener falls back to NO_OP.
     */
    public static boolean isLockTask() {
        //Lock task mode is only used by kiosk flavors
        return "studioFree".contains("Kiosk");
    }

    public static KioskDeviceListener deviceListener() {
        // In lock-task mode the composite gets the state-clearing listener before the
        // activity-starting one; otherwise device events are not handled.
        return isLockTask() ? compositeKioskDeviceListener(
                clearingStateKioskDeviceListener(),
                startingKioskActivityDeviceListener()
        ) : KioskDeviceListener.NO_OP;
    }

    @NotNull
    private static KioskDeviceListener startingKioskActivityDeviceListener() {
        return new StartingKioskActivityDeviceListener(applicationContext());
    }

    @NotNull
    private static KioskDeviceListener clearingStateKioskDeviceListener() {
        return new ClearingStateKioskDeviceListener(localeRepository());
    }

    @NotNull
    public static Single<AvailableUpdate> availableUpdateRetriever() {
        return new AvailableUpdateRetrieverFactory(
                kioskOkHttpClient(),
                updateJsonUrl()
        ).create();
    }

    @NotNull
    private static String updateJsonUrl() {
        return "https://updates.example/app/android/kiosk/metadata.json";
    }

    @NotNull
    public static ApkFileDownloader apkFileDownloader() {
        // The converter maps a download URL to a target file named after its last path segment.
        return new OkHttpFileDownloader(kioskOkHttpClient(), new Converter<String, File>() {
            @Override
            public File convert(String url) {
                // split drops trailing empty strings, so "a/b/app.apk" gives "app.apk" and "a/b/"
                // gives "b". A URL made only of slashes yields an empty array, and then the whole
                // URL is used as the name.
                String[] filenameParts = url.split("/");
                return new File(
                        applicationContext().getExternalFilesDir(null),
                        filenameParts.length != 0 ? filenameParts[filenameParts.length - 1] : url
                );
            }
        });
    }
}
