package com.bratero.android.ui.livetranslate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;

import app.mobile.core.data.device.ControlListener;
import app.mobile.core.data.device.ControlReceiver;
import app.mobile.core.data.device.media.DefaultMediaPlayerController;
import app.mobile.core.data.device.media.MediaPlayerController;
import app.mobile.core.data.provider.Managers;
import app.mobile.core.data.repository.session.SessionRepository;
import app.mobile.core.ui.livetranslate.BaseLiveTranslateService;
import app.mobile.core.ui.livetranslate.PlayerListener;
import app.mobile.core.util.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A service playing live translation tracks on received control commands
 */
public class LiveTranslateService extends BaseLiveTranslateService implements ControlListener {
  
  /**
   * The log tag
   */
  public static final String TAG = LiveTranslateService.class.getSimpleName();
  
  /**
   * The media player
   */
  public final MediaPlayerController player = new DefaultMediaPlayerController(g.c.a.j.e.a_2.a());
  
  /**
   * The media track uri list
   */
  public final List<Uri> tracks = new ArrayList<>();
  
  /**
   * The control receiver
   */
  public final ControlReceiver controlReceiver =
      Managers.controlReceiver();
  
  /**
   * The session repository
   */
  public final SessionRepository session =
      Managers.session();
  
  /**
   * The last requested playback position
   */
  public long lastPosition;
  
  /**
   * The current media track index
   */
  public int currentTrack = -1;
  
  /**
   * Whether the control receiver has been started
   */
  public boolean controlReceiverStarted;
  
  /**
   * Send a command to this service
   * @param context the parent {@link Context}
   * @param action the command action
   * @param uri the optional track uri
   */
  public static void sendLiveTranslateCommand(final Context context, final String action, final Uri uri) {
    Logger.log(Logger.Level.DEBUG, TAG, "sendLiveTranslateCommand " + action, null);
    
    final Intent intent = new Intent(context, LiveTranslateService.class);
    intent.setAction(action);
    if (uri != null) {
      intent.setData(uri);
    }
    context.startService(intent);
  }
  
  @Override
  public void onControlReceived(final String sessionId, final byte track, final byte command, final long position) {
    Logger.log(Logger.Level.DEBUG, TAG, "onControlReceived", null);
    
    try {
      // Commands for another session are ignored; a null local session id throws and lands in the
      // catch below.
      if (session.getSessionId()
          .equalsIgnoreCase(sessionId)) {
        // Command 3 wins over every track check, so a close is honoured even for an unknown track.
        if (command == 3) {
          // Close the full player and leave
          sendBroadcast(new Intent(BR_COMMAND_CLOSE_FULL_PLAYER));
          leave();
        }
        else if (track != currentTrack && track < tracks.size()) {
          // Track change
          Logger.log(Logger.Level.INFO, TAG,
              "Switch to track" + track, null);
          Logger.log(Logger.Level.DEBUG, TAG, "stopControlReceiver", null);
          // The control receiver is stopped while the new track loads; it is restarted through
          // startControlReceiver, which the started flag keeps from starting twice.
          if (controlReceiverStarted) {
            controlReceiver.stop();
            controlReceiverStarted = false;
          }
          // The byte is widened to int, so a negative track never passes the size check as a valid
          // index but fails the get below; the catch then restarts reception.
          currentTrack = track;
          player.stop();
          player.load(tracks.get(currentTrack));
        }
        else if (command == 0) {
          Logger.log(Logger.Level.INFO, TAG,
              "Stopping track " + track, null);
          sendBroadcast(new Intent(BR_COMMAND_STOP));
          // Stop is pause plus rewind, so the next play starts from position 0 unless the command
          // gives another position.
          if (player.isPlaying()) {
            player.pause();
          }
          if (player.getCurrentPosition() > 0) {
            player.seekTo(0);
          }
        }
        else if (command == 1) {
          Logger.log(Logger.Level.INFO, TAG,
              "Pausing track " + track, null);
          sendBroadcast(new Intent(BR_COMMAND_PAUSE));
          if (player.isPlaying()) {
            player.pause();
          }
        }
        else if (command == 2) {
          Logger.log(Logger.Level.INFO, TAG,
              "Starting track " + track, null);
          sendBroadcast(new Intent(BR_COMMAND_PLAY));
          if (!player.isPlaying()) {
            // The requested position is remembered even when it is out of range and playback is
            // not started.
            lastPosition = position;
            // A position at or past the duration is ignored rather than clamped, so late joiners
            // past the end hear nothing.
            if (position >= 0 && position < player.getDuration()) {
              player.seekTo((int) (position));
              player.play();
            }
          }
          else if (Math.abs(position - lastPosition) >= 750 && Math
              .abs(position - player.getCurrentPosition()) >= 500) {
            player.seekTo((int) (position));
          }
        }
      }
    }
    catch (Exception e) {
      Logger.error(TAG, "onControlReceived", e);
      // A failed track switch never reaches the loaded listener, so reception resumes here.
      startControlReceiver();
    }
  }
  
  /**
   * Leave this service
   */
  public void leave() {
    Logger.log(Logger.Level.DEBUG, TAG, "leave", null);
    // Removes the foreground notification before stopping so the service can actually end.
    stopForeground(true);
    stopSelf();
  }
  
  /**
   * Start the control receiver
   */
  public final void startControlReceiver() {
    Logger.log(Logger.Level.DEBUG, TAG, "startControlReceiver", null);
    if (!controlReceiverStarted) {
      controlReceiver.start();
      controlReceiverStarted = true;
    }
  }
  
  @Override
  public IBinder onBind(final Intent intent) {
    Logger.log(Logger.Level.DEBUG, TAG, "onBind", null);
    
    return new LocalBinder();
  }
  
  @Override
  public void onCreate() {
    super.onCreate();
    Logger.log(Logger.Level.DEBUG, TAG, "onCreate", null);
    
    controlReceiver.setListener(this);
    player.setListener(new PlayerListener(this));
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    Logger.log(Logger.Level.DEBUG, TAG, "onDestroy", null);
    
    // For each track file
    for (final Uri uri : tracks) {
      // Delete the file
      m.b.a.a.a_2.e(new File(
          uri.getPath()));
    }
    
    controlReceiver.stop();
    controlReceiver.release();
    player.stop();
    player.release();
  }
  
  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    Logger.log(Logger.Level.DEBUG, TAG, "onStartCommand", null);
    
    if (intent != null) {
      if (ACTION_CLEAR_TRACKS.equals(intent.getAction())) {
        // Clear imported tracks list
        tracks.clear();
        currentTrack = -1;
        player.stop();
      }
      else if (ACTION_LEAVE.equals(intent.getAction())) {
        // Stop service
        leave();
      }
      else if (ACTION_LOAD_TRACK.equals(intent.getAction())) {
        // Get new imported track data
        final Uri data = intent.getData();
        // Add it to the list
        Logger.log(Logger.Level.DEBUG, TAG, "load", null);
        // A missing data uri throws here and the track is not added.
        Logger.log(Logger.Level.INFO, TAG,
            "Add track at position " + tracks.size() + ": " + data.toString(), null);
        // Tracks are indexed in arrival order, and control messages address them by that index.
        tracks.add(data);
      }
    }
    return super.onStartCommand(intent, flags, startId);
  }
  
  /**
   * The binder of this service
   */
  public class LocalBinder extends Binder {
  
  }
}
