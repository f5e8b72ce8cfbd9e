/*
 * Builds the broadcast intents and matching intent filters that announce audio player events: a
 * track change, a playing or paused state change, and a stop. Each intent carries the sending
 * player's class name and the track, so a receiver can tell which player sent it when several are
 * running. The filters match on action only, so a receiver registered with one of them gets events
 * from every player class.
 */
package io.calvaza.android.player.audio.injector;

import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.model.TrackData;

public class AudioPlayerIntentInjector {

    public static final String ACTION_AUDIO_PLAYER_TRACK_CHANGE = "io.calvaza.android.player.ACTION_AUDIO_PLAYER_TRACK_CHANGE";
    public static final String ACTION_AUDIO_PLAYER_STATE_CHANGE = "io.calvaza.android.player.ACTION_AUDIO_PLAYER_STATE_CHANGE";
    public static final String ACTION_AUDIO_PLAYER_STOP = "io.calvaza.android.player.ACTION_AUDIO_PLAYER_STOP";
    public static final String EXTRA_IS_PLAYING = "io.calvaza.android.player.EXTRA_IS_PLAYING";
    /**
     * Holds Class.getName() of the sending service as a string, so receivers compare it against
     * SomePlayer.class.getName() rather than against a Class.
     */
    public static final String EXTRA_PLAYER_CLASS = "io.calvaza.android.player.EXTRA_PLAYER_CLASS";
    public static final String EXTRA_TRACK_DATA = "io.calvaza.android.player.EXTRA_TRACK_DATA";

    /**
     * Sent when a track starts, so receivers can refresh the title and artwork shown for that
     * player.
     */
    @NonNull
    public static Intent trackChangeIntent(Class<? extends AudioPlayerService> playerType, TrackData track) {
        return new Intent(ACTION_AUDIO_PLAYER_TRACK_CHANGE)
                .putExtra(EXTRA_PLAYER_CLASS, playerType.getName())
                .putExtra(EXTRA_TRACK_DATA, track);
    }

    /**
     * The same action covers play, resume, pause and stop, and EXTRA_IS_PLAYING tells them apart
     * for the receiver.
     */
    @NonNull
    public static Intent playbackStateChangeIntent(Class<? extends AudioPlayerService> playerType, TrackData trackData, boolean isPlaying) {
        return new Intent(ACTION_AUDIO_PLAYER_STATE_CHANGE)
                .putExtra(EXTRA_PLAYER_CLASS, playerType.getName())
                .putExtra(EXTRA_TRACK_DATA, trackData)
                .putExtra(EXTRA_IS_PLAYING, isPlaying);
    }

    @NonNull
    public static Intent playerStopIntent(Class<? extends AudioPlayerService> playerType, TrackData trackData) {
        return new Intent(ACTION_AUDIO_PLAYER_STOP)
                .putExtra(EXTRA_PLAYER_CLASS, playerType.getName())
                .putExtra(EXTRA_TRACK_DATA, trackData);
    }

    /**
     * Pass this filter when registering a receiver for trackChangeIntent broadcasts.
     */
    public static IntentFilter trackChangeIntentFilter() {
        return new IntentFilter(ACTION_AUDIO_PLAYER_TRACK_CHANGE);
    }

    public static IntentFilter playbackStateChangeIntentFilter() {
        return new IntentFilter(ACTION_AUDIO_PLAYER_STATE_CHANGE);
    }

    public static IntentFilter playerStopIntentFilter() {
        return new IntentFilter(ACTION_AUDIO_PLAYER_STOP);
    }
}
