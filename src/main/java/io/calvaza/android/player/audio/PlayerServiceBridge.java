/*
 * Turns each player command into a startService intent for a given AudioPlayerService subclass,
 * with the matching action and extras, so callers need not build intents. Each call may start the
 * service if it is not already running. The service then handles the action in onStartCommand.
 */
package io.calvaza.android.player.audio;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import io.calvaza.android.player.audio.model.TrackData;

public class PlayerServiceBridge {

    public static void play(final Context context, final Class<? extends AudioPlayerService> serviceClass, @NonNull final TrackData trackData){
        context.startService(new Intent(context, serviceClass)
                .setAction(AudioPlayerService.ACTION_PLAY)
                .putExtra(AudioPlayerService.EXTRA_TRACK_DATA, trackData));
    }

    public static void pause(final Context context, final Class<? extends AudioPlayerService> serviceClass){
        context.startService(new Intent(context, serviceClass)
                .setAction(AudioPlayerService.ACTION_PAUSE));
    }

    public static void resume(final Context context, final Class<? extends AudioPlayerService> serviceClass){
        context.startService(new Intent(context, serviceClass)
                .setAction(AudioPlayerService.ACTION_RESUME));
    }

    /**
     * Carries no track extra, so the service stops whatever is playing.
     */
    public static void stop(final Context context, final Class<? extends AudioPlayerService> serviceClass){
        context.startService(new Intent(context, serviceClass)
                .setAction(AudioPlayerService.ACTION_STOP));
    }

    /**
     * stops the player for the given track if it has started
     */
    public static void stopIfPlaying(final Context context, final Class<? extends AudioPlayerService> serviceClass, @NonNull final TrackData trackData){
        // Attaching the track makes the service stop only when that track id matches the current
        // one, and do nothing otherwise.
        context.startService(new Intent(context, serviceClass)
                .setAction(AudioPlayerService.ACTION_STOP)
                .putExtra(AudioPlayerService.EXTRA_TRACK_DATA, trackData));
    }

    public static void setVolume(final Context context, final Class<? extends AudioPlayerService> serviceClass, final float volumeLeft, final float volumeRight){
        // Both channels are always sent, so neither falls back to the service's previous value.
        context.startService(new Intent(context, serviceClass)
                .setAction(AudioPlayerService.ACTION_SET_VOLUME)
                .putExtra(AudioPlayerService.EXTRA_VOLUME_LEFT, volumeLeft)
                .putExtra(AudioPlayerService.EXTRA_VOLUME_RIGHT, volumeRight));
    }
}
