/*
 * Robolectric test of the audio player service and its media notification. The test binds the
 * service, opens a French tour's detail screen and plays the track. It then alternates between
 * notification actions and the screen's buttons. Commands that the app and the notification
 * actions start as service intents are only recorded by Robolectric, so runStartedCommands must be
 * called after each one to deliver them to the bound service before any check.
 */
package io.calvaza.app.services.audio;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import io.calvaza.app.R;
import io.calvaza.app.TestApp;
import io.calvaza.app.activities.TourDetailActivityTest;
import io.calvaza.app.injectors.jsrules.RulesEngineInjector;

import static io.calvaza.android.rulesengine.engine.factory.events.TourEventFactory.selectTourEvent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainAudioPlayerServiceTest {

    /** Play on the tour detail screen, then pause, play and stop from the notification's actions. */
    @Test
    public void tourAudioPlaysWithANotificationWhoseActionsPauseResumeAndStopIt() throws Exception {
        // a long track; frames advance the clock only with the test's clock, not on their own
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        ShadowChoreographer.setPaused(true);
        Application app = TestApp.start();
        // Returns the service instance that the app's screens bind to, so its state can be read
        // directly.
        MainAudioPlayerService service = TourDetailActivityTest.bindAudioPlayer(app);
        // The French locale gives the French tour title checked on the notification.
        TestApp.chooseLanguage(app, "fr_FR");
        RulesEngineInjector.rulesEngine().send(selectTourEvent("tour-city-fr"));
        Activity detail = TestApp.open(TestApp.nextScreen(app)).get();
        TestApp.settle();
        View player = detail.findViewById(R.id.audio_player);

        player.findViewById(R.id.audio_player_play_button).performClick();
        // The play click only records a start command; nothing plays until it is delivered here.
        runStartedCommands(app, service);
        assertTrue(service.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.audio_player_pause_button).getVisibility());
        // While playing, the notification is posted as the service's foreground notification; its
        // first action is pause.
        Notification playing = shadowOf(service).getLastForegroundNotification();
        assertEquals("Balade en ville", playing.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("pause", playing.actions[0].title.toString());

        // Sending the action's PendingIntent records another service start, which is delivered on
        // the next line.
        playing.actions[0].actionIntent.send();
        runStartedCommands(app, service);
        assertFalse(service.isPlaying());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Once paused, the notification is looked up in the NotificationManager under id 123, and
        // its first action has become play.
        Notification paused = shadowOf(notifications).getNotification(123);
        assertEquals("play", paused.actions[0].title.toString());
        assertEquals(View.VISIBLE, player.findViewById(R.id.audio_player_play_button).getVisibility());

        // The paused notification's play action resumes the same track.
        paused.actions[0].actionIntent.send();
        runStartedCommands(app, service);
        assertTrue(service.isPlaying());
        // the screen's buttons pause and resume the track the bound service holds (no new play command)
        player.findViewById(R.id.audio_player_pause_button).performClick();
        assertFalse(service.isPlaying());
        player.findViewById(R.id.audio_player_play_button).performClick();
        assertTrue(service.isPlaying());

        // The second action stops playback and removes notification 123.
        paused.actions[1].actionIntent.send();
        runStartedCommands(app, service);
        assertFalse(service.isPlaying());
        assertNull(shadowOf(notifications).getNotification(123));
    }

    /** Hands the commands the app started to the bound service, as Android does, and settles. */
    static void runStartedCommands(Application app, MainAudioPlayerService service) throws InterruptedException {
        // Drains every recorded start, delivering only the player service's intents with flags 0
        // and startId 0; the others are dropped. Settling afterwards runs the work those commands
        // posted.
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (MainAudioPlayerService.class.getName().equals(started.getComponent().getClassName())) {
                service.onStartCommand(started, 0, 0);
            }
        }
        TestApp.settle();
    }
}
