/*
 * Plays a list of locally loaded audio tracks through a LivePlayer, following remote control
 * messages that the ControlReceiver delivers back to this service as its listener. Start intents
 * reset the list, append a track (which also moves the service to the foreground with a
 * notification) or leave. Each message for the current show either kills the session, switches to
 * another track or stops, pauses or plays the current one, broadcasting a matching action for all
 * but the switch. Reception is paused during a track switch and resumed by the player's prepared
 * callback. On destroy, the track files are deleted and the receiver and player released.
 */
package io.calvaza.app.services.livetranslate;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import io.calvaza.app.R;
import io.calvaza.app.injectors.LiveTranslateInjector;
import io.calvaza.app.livetranslate.players.LivePlayer;
import io.calvaza.app.mvp.livetranslate.ControlListener;
import io.calvaza.app.mvp.livetranslate.ControlReceiver;
import io.calvaza.app.mvp.repository.livetranslate.LiveShowRepository;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

public class LiveTranslateService extends Service implements ControlListener {

    /**
     * Shared by the Android O notification channel and both notification builders, so the pre-O
     * and O paths post under the same channel id.
     */
    public static final String NOTIFICATION_CHANNEL_ID = "fr.bratero.android";
    public static final String ACTION_RESET_TRACKS = "com.bratero.poc.livetranslate.ACTION_RESET_TRACKS";
    public static final String ACTION_LEAVE = "com.bratero.poc.livetranslate.ACTION_LEAVE";
    public static final String ACTION_LOAD = "com.bratero.poc.livetranslate.ACTION_LOAD";
    public static final String ACTION_STARTING = "com.bratero.poc.livetranslate.ACTION_STARTING";
    public static final String ACTION_PAUSING = "com.bratero.poc.livetranslate.ACTION_PAUSING";
    public static final String ACTION_STOPPING = "com.bratero.poc.livetranslate.ACTION_STOPPING";
    public static final String ACTION_KILLING = "com.bratero.poc.livetranslate.ACTION_KILLING";

    /**
     * Only the pre-O foreground call uses this id; the O path passes its own literal id.
     */
    public static final int NOTIFICATION_ID = 42;

    /**
     * Drift correction while playing re-seeks only when the incoming position differs from the
     * stored lastStoppedPosition by at least this many milliseconds.
     */
    private static final long MIN_DURATION_BEFORE_FIX = 750;
    /**
     * The incoming position must also differ from the player's actual position by at least this
     * many milliseconds before a re-seek happens.
     */
    private static final long FIX_THRESHOLD_IN_MILLIS = 500;

    @NonNull
    private final LivePlayer mediaPlayer = LiveTranslateInjector.livePlayer();
    @NonNull
    private final List<Uri> tracks = new ArrayList<>();
    @NotNull
    private final ControlReceiver controlReceiver = LiveTranslateInjector.controlReceiver();
    @NotNull
    private final LiveShowRepository liveShowRepository = LiveTranslateInjector.liveShowRepository();
    /**
     * -1 means no track is selected yet, so the first message with any valid index triggers a
     * switch.
     */
    private int currentTrack = -1;
    /**
     * Keeps start and stop idempotent, because both the prepared callback and join can ask to
     * start an already running receiver.
     */
    private boolean isControlReceiverStarted;

    /**
     * Updated only by a play command while the player is stopped, so it is the reference point for
     * later drift checks.
     */
    private long lastStoppedPosition;

    @Override
    public void onCreate() {
        super.onCreate();

        controlReceiver.init(this);

        // Completes the track switch in onControlReceived: once the new file is prepared, control
        // reception starts again.
        mediaPlayer.addOnPreparedListener(
                new Runnable() {
                    @Override
                    public void run() {
                        startControlReceiver();
                    }
                }
        );
    }

    private void startControlReceiver() {
        if (!isControlReceiverStarted) {
            controlReceiver.start();
            isControlReceiverStarted = true;
        }
    }

    private void stopControlReceiver() {
        if (isControlReceiverStarted) {
            controlReceiver.stop();
            isControlReceiverStarted = false;
        }
    }

    @Override
    @Nullable
    public IBinder onBind(final Intent intent) {
        // A new binder per bind; each one hands back this same service instance.
        return new LiveTranslateServiceBinder();
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        // The system may pass a null intent when it restarts the service; such calls change
        // nothing.
        if (intent != null) {
            if (ACTION_RESET_TRACKS.equals(intent.getAction())) {
                tracks.clear();
                // Back to -1 so the next control message with any index below the new list size
                // prepares that track.
                currentTrack = -1;
                mediaPlayer.stop();
            } else if (ACTION_LEAVE.equals(intent.getAction())) {
                leave();
            } else if (ACTION_LOAD.equals(intent.getAction())) {
                load(intent.getData());
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Each loaded URI is treated as a local file path; deleteQuietly ignores failures so
        // cleanup never throws.
        for (final Uri uri : tracks) {
            FileUtils.deleteQuietly(new File(uri.getPath()));
        }

        controlReceiver.stop();
        controlReceiver.release();
        mediaPlayer.stop();
        mediaPlayer.release();

        super.onDestroy();
    }

    /**
     * The track index from the message takes priority over its command: when the index changes,
     * only the switch runs and the command waits for a later message. Commands are 3 kill, 0 stop,
     * 1 pause and 2 play; other values do nothing.
     */
    @Override
    public void onControlReceived(final String showId, final byte currentTrack, final byte command, final long lastStoppedPosition) {
        try {
            // Messages for other shows are dropped; the show id match ignores case.
            if (this.liveShowRepository.getShowId().equalsIgnoreCase(showId)) {

                // Kill command: notify listeners and leave the show
                if (command == 3) {
                    sendBroadcast(new Intent(ACTION_KILLING));
                    leave();
                } else {
                    // Example with two loaded tracks and current track -1: index 1 switches to
                    // track 1; index 5 is out of range, so the command runs against whatever is
                    // current.
                    if (currentTrack != this.currentTrack && currentTrack < tracks.size()) {
                        // Set next track as the new current track and play it
                        Log.i("PDF_POC", "switch track to " + String.valueOf(currentTrack));
                        stopControlReceiver(); // drop the reception of all commands until preparation of the file to play is over

                        this.currentTrack = currentTrack;

                        // Stopped first so the old track does not keep sounding while the new one
                        // is prepared.
                        mediaPlayer.stop();
                        mediaPlayer.prepare(tracks.get(this.currentTrack));
                    } else {
                        // Execute the play command
                        if (command == 0) {
                            // Stop and replay current track from beginning
                            sendBroadcast(new Intent(ACTION_STOPPING));

                            // Pause then rewind to 0, so the next play command starts the track
                            // from the beginning.
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }

                            if (mediaPlayer.getCurrentPosition() > 0) {
                                mediaPlayer.seekTo(0);
                            }
                        } else if (command == 1) {
                            // Pause the audio player
                            sendBroadcast(new Intent(ACTION_PAUSING));

                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }

                        } else if (command == 2) {
                            // Play the audio track
                            sendBroadcast(new Intent(ACTION_STARTING));

                            if (!mediaPlayer.isPlaying()) {

                                // The position is stored even when the check below rejects it.
                                this.lastStoppedPosition = lastStoppedPosition;

                                // A position outside 0 up to the duration leaves the player
                                // paused. Example: duration 60000, position 60000 does not resume.
                                if (lastStoppedPosition >= 0 && lastStoppedPosition < mediaPlayer.getDuration()) {
                                    mediaPlayer.seekTo((int) lastStoppedPosition);
                                    mediaPlayer.resume();
                                }

                            } else if (Math.abs(lastStoppedPosition - this.lastStoppedPosition) >= MIN_DURATION_BEFORE_FIX &&
                                    Math.abs(lastStoppedPosition - mediaPlayer.getCurrentPosition()) >= FIX_THRESHOLD_IN_MILLIS) {

                                // Example: resumed at 10000, later message says 12000 while the
                                // player is at 11200; differences 2000 and 800 pass both
                                // thresholds, so the player jumps to 12000.
                                mediaPlayer.seekTo((int) lastStoppedPosition);
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any failure, such as a negative track index reaching tracks.get, is logged without
            // the exception.
            Log.e("Livetranslate", "an error occured");
            // A failed track switch never reaches the prepared listener, so reception resumes here.
            startControlReceiver();
        }
    }

    /**
     * Removes the foreground notification; stopSelf ends the service once no client remains bound,
     * which leads to onDestroy.
     */
    public void leave() {
        stopForeground(true);
        stopSelf();
    }

    /**
     * Starts reception without selecting a track; the first message then switches to its track
     * index.
     */
    public void join() {
        startControlReceiver();
    }

    /**
     * The list position of each loaded URI is the track index used by control messages. Every load
     * calls startForeground again with the current show title.
     */
    public void load(final Uri filename) {
        Log.i("PDF_POC", "add track at position " + tracks.size() + ": " + filename.toString());
        tracks.add(filename);

        // Android O and later need a notification channel before a foreground notification can be
        // posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
        } else {
            startForeground(
                    NOTIFICATION_ID,
                    new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                            .setShowWhen(false)
                            .setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(liveShowRepository.getTitle())
                            .setContentText(getString(R.string.app_name))
                            .build()
            );
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startMyOwnForeground() {
        final String channelName = "Example Park LiveTranslate Audio Service";
        // IMPORTANCE_NONE keeps the channel silent; the channel name is fixed text.
        final NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        final NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        manager.createNotificationChannel(chan);

        startForeground(
                2,
                new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                        .setShowWhen(false)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(liveShowRepository.getTitle())
                        .setContentText(getString(R.string.app_name))
                        .build()
        );
    }

    /**
     * Lets local clients bound through onBind call load, join and leave directly on the running
     * service.
     */
    public class LiveTranslateServiceBinder extends Binder {
        @NonNull
        public LiveTranslateService getService() {
            return LiveTranslateService.this;
        }
    }
}
