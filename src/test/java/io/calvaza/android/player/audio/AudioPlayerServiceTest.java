/*
 * Tests MainAudioPlayerService through the commands PlayerServiceBridge starts on the application,
 * against one service instance built before each test. runStartedCommands stands in for Android:
 * it takes the queued start intents, calls onStartCommand with each, then runs the main looper.
 * ShadowMediaPlayer answers every source with fixed media info, so track lengths and prepare
 * delays are set by the tests rather than by any file.
 */
package io.calvaza.android.player.audio;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import io.calvaza.android.player.audio.injector.AudioPlayerIntentInjector;
import io.calvaza.android.player.audio.model.TrackData;
import io.calvaza.app.services.audio.MainAudioPlayerService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The player service's commands, as the app's player view and notification send them. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerServiceTest {

    private static final TrackData FIRST = track("first");
    private static final TrackData SECOND = track("second");

    private Application app;
    private MainAudioPlayerService service;
    private NotificationManager notifications;

    @Before
    public void createTheService() {
        // Every source lasts 10 000 ms and prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        app = RuntimeEnvironment.getApplication();
        // Only created, never started. Start commands reach it solely through runStartedCommands.
        service = Robolectric.buildService(MainAudioPlayerService.class).create().get();
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void theEndOfTheTrackStopsTheServiceAndRemovesItsNotification() {
        PlayerServiceBridge.play(app, MainAudioPlayerService.class, FIRST);
        runStartedCommands();
        assertTrue(service.isPlaying());

        // Eleven seconds is past the 10 s length set in createTheService, so the player reaches
        // the end of the track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(service.isPlaying());
        assertFalse(service.hasData(FIRST));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // 123 is the notification id the test expects the service to use.
        assertNull(shadowOf(notifications).getNotification(123));
        // The stop broadcast must be the last one sent, after any sent while playing.
        Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals(AudioPlayerIntentInjector.ACTION_AUDIO_PLAYER_STOP, last.getAction());
    }

    @Test
    public void anotherTrackReplacesThePlayingOneInTheSameService() {
        PlayerServiceBridge.play(app, MainAudioPlayerService.class, FIRST);
        runStartedCommands();
        PlayerServiceBridge.play(app, MainAudioPlayerService.class, SECOND);
        runStartedCommands();

        assertTrue(service.isPlaying());
        assertTrue(service.hasData(SECOND));
        // Replacing the track keeps the same service running and only retitles its foreground
        // notification.
        assertFalse(shadowOf(service).isStoppedBySelf());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("second", notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aResumeWhileTheNextTrackPreparesWaitsForIt() {
        PlayerServiceBridge.play(app, MainAudioPlayerService.class, FIRST);
        runStartedCommands();
        // The second track now takes 500 ms to prepare, so the resume below arrives while the
        // player is still preparing.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 500));
        PlayerServiceBridge.play(app, MainAudioPlayerService.class, SECOND);
        runStartedCommands();
        // starting a player that is still preparing fails on a device
        MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
        // With ASSERT, any call the shadow player gets in a state that does not allow it throws,
        // which fails the test if resume starts the player too early.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

        PlayerServiceBridge.resume(app, MainAudioPlayerService.class);
        runStartedCommands();
        // One second is past the 500 ms prepare delay, so a waiting resume has had time to take
        // effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(service.isPlaying());
    }

    @Test
    public void aStopNamingAnotherTrackIsIgnoredAndAStoppedTrackCannotBeResumed() {
        PlayerServiceBridge.play(app, MainAudioPlayerService.class, FIRST);
        runStartedCommands();
        // SECOND is not the loaded track, so this stop must leave FIRST playing.
        PlayerServiceBridge.stopIfPlaying(app, MainAudioPlayerService.class, SECOND);
        runStartedCommands();
        assertTrue(service.isPlaying());

        PlayerServiceBridge.stopIfPlaying(app, MainAudioPlayerService.class, FIRST);
        runStartedCommands();
        assertFalse(service.isPlaying());
        PlayerServiceBridge.resume(app, MainAudioPlayerService.class);
        runStartedCommands();
        assertFalse(service.isPlaying());
    }

    private static TrackData track(String id) {
        // The media info provider ignores the source, so the URI only has to differ per track and
        // is never fetched.
        return TrackData.Builder.trackData().withTrackId(id).withTitle(id).withTag("test")
                .withUri("http://127.0.0.1:8765/" + id + ".wav").build();
    }

    /** Hands the commands started for the service to it, as Android does, and runs what they post. */
    private void runStartedCommands() {
        Intent started;
        // Drains the queue in the order the commands were started, as the service would receive
        // them.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            service.onStartCommand(started, 0, 0);
        }
        // Runs whatever onStartCommand posted to the main looper, such as the media player's
        // prepared callback.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
