/*
 * Covers live translate from a POI screen opened by a rules link event through to the guideline
 * screen's start button. A local FTP server serves small track files from a temporary folder at
 * the address and port written into preferences. Shadowed network, Wi-Fi and storage state decide
 * which check passes. The first test runs LiveTranslateService by hand, delivering every started
 * intent until both tracks load. It then sends show commands over multicast and checks that
 * playback starts and that only the matching show's kill closes the screen. The other two tests
 * check the error dialogs.
 */
package io.calvaza.app.activities;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import io.calvaza.android.rulesengine.engine.factory.events.AppEventFactory;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.app.services.livetranslate.LiveTranslateService;

import org.apache.ftpserver.FtpServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import liveshow.LiveShowFtpServer;
import liveshow.ShowController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Live translate of the sample POI with a LIVE_TRANSLATE row (group 239.255.42.42:5000, show
 * "cat", two tracks "%s/%d.mp3"), from its POI screen to the show controller's commands.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTranslateGuidelineActivityTest {

    /**
     * The same value goes into the system-ftp-port preference, so the app connects to this server.
     */
    private static final int FTP_PORT = 2126;

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private FtpServer ftpServer;
    /**
     * Filled in creation order by the create listener set in setUp.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        app = TestApp.start();
        // Two tracks for each of two language folders. The bytes only need to exist, since the
        // shadowed player takes its length from the info provider below.
        for (String path : new String[]{"fr/0.mp3", "fr/1.mp3", "en/0.mp3", "en/1.mp3"}) {
            File file = new File(folder.getRoot(), path);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[]{1, 2, 3});
        }
        // Stopped in tearDown, so the next test can listen on the same port again.
        ftpServer = LiveShowFtpServer.start(folder.getRoot(), FTP_PORT,
                LiveShowFtpServer.DEFAULT_USERNAME, LiveShowFtpServer.DEFAULT_PASSWORD);
        ApplicationInjector.defaultSharedPreferences().edit()
                .putString("system-ftp-address", "127.0.0.1").putInt("system-ftp-port", FTP_PORT).commit();
        // Every source reports a 60000 ms length and no preparation delay, so shadowed players can
        // prepare and play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        ftpServer.stop();
    }

    /** The device as the show's visitor has it: on the show's Wi-Fi, with free space. */
    private void joinShowWifiWithFreeSpace() {
        // Reports an active, connected Wi-Fi network.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        // This SSID is the network that the Wi-Fi error text in the second test asks the user to
        // join.
        shadowOf(wifiInfo).setSSID("calvaza-live");
        shadowOf((WifiManager) app.getSystemService(WifiManager.class)).setConnectionInfo(wifiInfo);
        // Registers 100000 blocks, all free and available, for the app's external data folder.
        // ShadowStatFs.reset removes this entry.
        ShadowStatFs.registerStats(new File(Environment.getExternalStorageDirectory(), "Android/data/es.bratero.espana"), 100000, 100000, 100000);
    }

    /** From the POI screen's live-translate link to the guideline screen the rules open. */
    private LiveTranslateGuidelineActivity openGuidelineFromPoi() throws Exception {
        // Opens the screen the launch leads to before the link event is sent.
        TestApp.open(TestApp.launch(app));
        // the POI screen's player binds the audio service, as Android would
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MainAudioPlayerService.class),
                Robolectric.buildService(MainAudioPlayerService.class).create().get().onBind(null));
        // The link names the POI by id. The rules then start that POI's screen, which holds the
        // link.
        RulesEngineInjector.rulesEngine().send(AppEventFactory.selectLinkEvent("calvaza://local/poi?id=poi-city-3-en"));
        View link = TestApp.open(TestApp.nextScreen(app)).get().findViewById(R.id.inc_live_translate);
        // A hidden link fails here, before the click.
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        // The cast fails if the rules open any other screen.
        return (LiveTranslateGuidelineActivity) TestApp.open(TestApp.nextScreen(app)).get();
    }

    @Test
    public void poiLinkDownloadsTheShowOverFtpPlaysItsTrackOnTheControllersCommandAndEndsOnItsKill() throws Exception {
        joinShowWifiWithFreeSpace();
        LiveTranslateGuidelineActivity guideline = openGuidelineFromPoi();
        guideline.findViewById(R.id.live_translate_guideline_start).performClick();

        // The service the activity starts and binds, run as Android runs it.
        players.clear();
        // Players made by earlier screens are dropped, so index 0 below is a player created from
        // here on. The service is built directly and its binder registered with the shadow, so the
        // activity's bind reaches this instance.
        ServiceController<LiveTranslateService> service = Robolectric.buildService(LiveTranslateService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveTranslateService.class), service.get().onBind(null));
        List<String> loaded = new ArrayList<>();
        long end = System.currentTimeMillis() + 30000; // the first FTP client classes load slowly in the sandbox
        // Each round delivers every queued start intent to the service and counts each load whose
        // file exists. It stops at two loads, one per track, or after 30 s.
        while (loaded.size() < 2 && System.currentTimeMillis() < end) {
            for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
                service.get().onStartCommand(started, 0, 1);
                if (LiveTranslateService.ACTION_LOAD.equals(started.getAction())) {
                    // The load intent's data is a file path. Reading it fails if the file is
                    // missing.
                    loaded.add(new String(Files.readAllBytes(new File(started.getData().getPath()).toPath())));
                }
            }
            TestApp.settle();
        }
        assertEquals(2, loaded.size());
        TestApp.settle(); // the download completes: the activity binds the service, which joins the show

        // Runs on its own thread because the main thread must keep settling the looper while it
        // waits for the player.
        Thread controller = new Thread(() -> {
            try {
                ShowController.run(InetAddress.getByName("239.255.42.42"), 5000, "cat", (byte) 0, (byte) 2, 0, 200, 40);
            } catch (Exception stopped) {
                // interrupted once the track plays
            }
        });
        controller.start();
        // This is the first player created after the clear above.
        MediaPlayer player = players.get(0);
        end = System.currentTimeMillis() + 8000;
        // Each settle moves the main looper on by one second, for up to 8 s in all.
        while (!player.isPlaying() && System.currentTimeMillis() < end) {
            TestApp.settle();
        }
        assertTrue(player.isPlaying());
        controller.interrupt();
        // join waits for the controller thread to end, so its sends do not overlap the commands
        // below.
        controller.join();

        // a kill command for another show changes nothing; the show's own kill closes the screen
        ShowController.run(InetAddress.getByName("239.255.42.42"), 5000, "dog", (byte) 0, (byte) 3, 0, 50, 5);
        TestApp.settle();
        assertFalse(guideline.isFinishing());
        assertTrue(player.isPlaying());
        ShowController.run(InetAddress.getByName("239.255.42.42"), 5000, "cat", (byte) 0, (byte) 3, 0, 50, 5);
        TestApp.settle();
        assertTrue(guideline.isFinishing());
        // Nothing else ends the hand-built service, so it is destroyed here.
        service.destroy();
    }

    @Test
    public void withoutTheShowWifiTheWifiErrorIsShownAndStartCanBeTriedAgain() throws Exception {
        // Free space is registered but no Wi-Fi state is set, so only the Wi-Fi check can fail.
        ShadowStatFs.registerStats(new File(Environment.getExternalStorageDirectory(), "Android/data/es.bratero.espana"), 100000, 100000, 100000);
        LiveTranslateGuidelineActivity guideline = openGuidelineFromPoi();
        guideline.findViewById(R.id.live_translate_guideline_start).performClick();
        TestApp.settle();

        assertEquals("Connectez-vous d'abord au réseau Wi-Fi calvaza-live.", dialogText(R.id.live_error_dialog_message));
        // Start stays enabled after the error, so the user can press it again.
        assertTrue(guideline.findViewById(R.id.live_translate_guideline_start).isEnabled());
    }

    @Test
    public void withoutFreeSpaceTheSpaceErrorIsShownBeforeAnyDownload() throws Exception {
        joinShowWifiWithFreeSpace();
        // Removes the space just registered while keeping the Wi-Fi state, so only the space check
        // can fail.
        ShadowStatFs.reset();
        LiveTranslateGuidelineActivity guideline = openGuidelineFromPoi();
        guideline.findViewById(R.id.live_translate_guideline_start).performClick();
        TestApp.settle();

        assertEquals("Pas assez d'espace libre sur l'appareil.", dialogText(R.id.live_error_dialog_message));
        // Drains every started service intent and requires that none is a load, which shows the
        // space check runs before any download.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            assertTrue(!LiveTranslateService.ACTION_LOAD.equals(started.getAction()));
        }
    }

    private static String dialogText(int id) {
        // Reads the text from the dialog shown last, which is the one raised by the start press.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
