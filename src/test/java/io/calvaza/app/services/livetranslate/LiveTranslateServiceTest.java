/*
 * Robolectric tests of LiveTranslateService receiving show-controller commands. Setup saves the
 * show state, fixes each media file at 60 seconds and collects every MediaPlayer created. It then
 * creates the service and loads one track with ACTION_LOAD. Each command goes straight to
 * onControlReceived, and idling the main looper afterwards delivers the player's prepared and seek
 * callbacks before any check. Teardown destroys the service.
 */
package io.calvaza.app.services.livetranslate;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import io.calvaza.app.injectors.LiveTranslateInjector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The show controller's commands (track, command 0 rewind, 1 pause, 2 play, 3 kill, position) as
 * the control receiver hands them to the service, for the saved show "cat" with one loaded track.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTranslateServiceTest {

    private final List<MediaPlayer> players = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<LiveTranslateService> controller;
    private LiveTranslateService service;

    @Before
    public void setUp() {
        // The saved show "cat", with its language, title and a track count of 1, is the show whose
        // commands the service obeys.
        LiveTranslateInjector.liveShowRepository().saveState("cat", "fr", "Cathedral", 1);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The listener collects each MediaPlayer the service creates; players.get(0) is the loaded
        // track's player.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        controller = Robolectric.buildService(LiveTranslateService.class).create();
        service = controller.get();
        service.onStartCommand(new Intent(LiveTranslateService.ACTION_LOAD, Uri.parse("file:///show/fr-0.mp3")), 0, 1);
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /** A command of the show "cat", the player's events (prepared, seek done) then delivered. */
    private void command(int track, int command, long positionMillis) {
        // Track and command are sent as bytes. Without idling, the player's asynchronous callbacks
        // would not run before the assertions.
        service.onControlReceived("cat", (byte) track, (byte) command, positionMillis);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playPauseRewindAndDriftFollowTheController() {
        MediaPlayer player = players.get(0);
        // The first play only switches to the track and prepares it, so nothing plays yet.
        command(0, 2, 0);   // switches to track 0 and prepares it
        assertFalse(player.isPlaying());

        // Once the track is prepared, play starts playback at the given position, here 5000 ms.
        command(0, 2, 5000);
        assertTrue(player.isPlaying());
        assertEquals(5000, player.getCurrentPosition());

        // A later play whose position is far from the player's position makes it seek to 20000.
        command(0, 2, 20000); // the show ran ahead: catch up
        assertEquals(20000, player.getCurrentPosition());

        command(0, 1, 0);
        assertFalse(player.isPlaying());

        // Rewind brings the position back to 0.
        command(0, 0, 0);
        assertEquals(0, player.getCurrentPosition());

        // An unknown track number falls back to the current track, which plays from 8000.
        command(7, 2, 8000); // no track 7: plays the current one
        assertTrue(player.isPlaying());
        assertEquals(8000, player.getCurrentPosition());
    }

    @Test
    public void anotherShowsKillIsIgnoredAndThisShowsKillLeaves() {
        // A kill for another show is ignored, so the service keeps running.
        service.onControlReceived("dog", (byte) 0, (byte) 3, 0);
        assertFalse(shadowOf(service).isStoppedBySelf());

        // The show name is matched regardless of case, so "CAT" stops the service, which first
        // broadcasts ACTION_KILLING.
        service.onControlReceived("CAT", (byte) 0, (byte) 3, 0);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(LiveTranslateService.ACTION_KILLING, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }
}
