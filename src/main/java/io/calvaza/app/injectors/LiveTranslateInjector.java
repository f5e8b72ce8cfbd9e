/*
 * Assembles the live-translate stack: a show repository kept in default shared preferences and
 * wrapped to broadcast, a composite downloader, a refreshing multicast control receiver, a player
 * and an FTP repository. Nothing is cached, so each accessor and each nested helper such as
 * liveShowRepository and ftpBridge creates fresh instances. The separate repository objects are
 * all built over the same default shared preferences. The base directory ties the downloaders
 * together, since the free-space check, the default downloader and the beacon-config downloader
 * all receive it.
 */
package io.calvaza.app.injectors;

import android.os.Environment;
import android.support.annotation.NonNull;

import io.calvaza.app.livetranslate.AndroidFtpRepository;
import io.calvaza.app.livetranslate.BroadcastingLiveShowRepository;
import io.calvaza.app.livetranslate.FtpBridge;
import io.calvaza.app.livetranslate.PreferencesLiveShowRepository;
import io.calvaza.app.livetranslate.controls.MulticastControlReceiver;
import io.calvaza.app.livetranslate.controls.RefreshingConnectionControlReceiver;
import io.calvaza.app.livetranslate.downloaders.BeaconConfigLiveDownloader;
import io.calvaza.app.livetranslate.downloaders.CheckingAvailableFreeSpaceLiveDownloader;
import io.calvaza.app.livetranslate.downloaders.CheckingWiFiSsidLiveDownloader;
import io.calvaza.app.livetranslate.downloaders.DefaultLiveDownloader;
import io.calvaza.app.livetranslate.players.AndroidLivePlayer;
import io.calvaza.app.livetranslate.players.LivePlayer;
import io.calvaza.app.mvp.livetranslate.ControlReceiver;
import io.calvaza.app.mvp.livetranslate.LiveDownloader;
import io.calvaza.app.mvp.repository.livetranslate.FtpRepository;
import io.calvaza.app.mvp.repository.livetranslate.LiveShowRepository;

import java.io.File;

import org.jetbrains.annotations.NotNull;

import static io.calvaza.android.ui.CalvazaUi.calvazaUiRetriever;
import static io.calvaza.android.utils.injectors.ApplicationInjector.applicationContext;
import static io.calvaza.android.utils.injectors.ApplicationInjector.defaultSharedPreferences;
import static io.calvaza.app.injectors.system.DeviceInspectorInjector.deviceInspector;
import static io.calvaza.app.livetranslate.downloaders.CompositeLiveDownloader.compositeLiveDownloader;

public class LiveTranslateInjector {

    /**
     * Wraps the preferences-backed repository so it can broadcast through the application context;
     * a new pair is built per call.
     */
    @NonNull
    public static LiveShowRepository liveShowRepository() {
        return new BroadcastingLiveShowRepository(
                applicationContext(),
                preferencesLiveShowRepository()
        );
    }

    @NonNull
    private static PreferencesLiveShowRepository preferencesLiveShowRepository() {
        return new PreferencesLiveShowRepository(defaultSharedPreferences());
    }

    @NonNull
    public static LiveDownloader liveDownloader() {
        // The downloaders are passed in this order: free-space check, Wi-Fi SSID check, default
        // downloader, then beacon-config downloader. The two checks come before the two
        // downloaders that write into the base directory.
        return compositeLiveDownloader(
                checkingAvailableFreeSpaceLiveDownloader(),
                checkingWiFiSsidLiveDownloader(),
                defaultLiveDownloader(),
                beaconConfigLiveDownloader()
        );
    }

    @NonNull
    private static BeaconConfigLiveDownloader beaconConfigLiveDownloader() {
        // Receives its own newly created show repository and FTP bridge, plus the device
        // inspector.
        return new BeaconConfigLiveDownloader(liveTranslateBaseDir(), liveShowRepository(), ftpBridge(), deviceInspector());
    }

    @NonNull
    private static CheckingAvailableFreeSpaceLiveDownloader checkingAvailableFreeSpaceLiveDownloader() {
        // Checks the same base directory that the default and beacon-config downloaders receive.
        return new CheckingAvailableFreeSpaceLiveDownloader(liveTranslateBaseDir(), 50);
    }

    @NonNull
    private static LiveDownloader checkingWiFiSsidLiveDownloader() {
        // The expected SSID is read from the UI text key when the downloader is built, so a later
        // change to that text needs a new downloader.
        return new CheckingWiFiSsidLiveDownloader(
                applicationContext(),
                calvazaUiRetriever().getText("template.mobile2.live-translate.params.ssid"),
                deviceInspector()
        );
    }

    @NonNull
    private static DefaultLiveDownloader defaultLiveDownloader() {
        return new DefaultLiveDownloader(
                liveShowRepository(),
                ftpBridge(),
                liveTranslateBaseDir()
        );
    }

    @NonNull
    private static File liveTranslateBaseDir() {
        // Resolved under the external storage root on every call rather than under the
        // app-specific files directory.
        return new File(
                Environment.getExternalStorageDirectory(),
                "Android/data/es.bratero.espana/lt"
        );
    }

    @NonNull
    private static FtpBridge ftpBridge() {
        // The FTP bridge is built over a new show repository on each call.
        return new FtpBridge(liveShowRepository());
    }

    @NotNull
    public static ControlReceiver controlReceiver() {
        // The multicast receiver is wrapped by one that refreshes the connection, and both get the
        // application context.
        return new RefreshingConnectionControlReceiver(
                applicationContext(),
                multicastControlReceiver()
        );
    }

    @NonNull
    private static MulticastControlReceiver multicastControlReceiver() {
        return new MulticastControlReceiver(
                liveShowRepository(),
                applicationContext()
        );
    }

    @NotNull
    public static LivePlayer livePlayer() {
        return new AndroidLivePlayer(applicationContext());
    }

    @NotNull
    public static FtpRepository ftpRepository() {
        return new AndroidFtpRepository();
    }
}
