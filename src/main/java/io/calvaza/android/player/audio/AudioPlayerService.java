/*
 * Plays one track at a time through a single MediaPlayer, as a service that can be both started
 * and bound. Commands arrive as intent actions in onStartCommand, or as direct calls through the
 * binder. play resets the player and prepares it asynchronously. onPrepared then starts playback,
 * attaches the completion listener and sets isStarted, which resume requires. Each transition is
 * reported, with the current track, to the listener the subclass passes to the constructor.
 * Stopping or reaching the end clears the track and stops the service.
 */
package io.calvaza.android.player.audio;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import io.calvaza.android.player.audio.model.TrackData;

import java.io.IOException;

public abstract class AudioPlayerService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    private static final String TAG = AudioPlayerService.class.getSimpleName();

    public static final String ACTION_PLAY = "io.calvaza.android.player.audio.ACTION_PLAY";
    public static final String ACTION_PAUSE = "io.calvaza.android.player.audio.ACTION_PAUSE";
    public static final String ACTION_RESUME = "io.calvaza.android.player.audio.ACTION_RESUME";
    public static final String ACTION_STOP = "io.calvaza.android.player.audio.ACTION_STOP";
    public static final String ACTION_SET_VOLUME = "io.calvaza.android.player.audio.ACTION_SET_VOLUME";

    public static final String EXTRA_TRACK_DATA = "io.calvaza.android.player.audio.EXTRA_TRACK_DATA";
    public static final String EXTRA_VOLUME_LEFT = "io.calvaza.android.player.audio.EXTRA_VOLUME_LEFT";
    public static final String EXTRA_VOLUME_RIGHT = "io.calvaza.android.player.audio.EXTRA_VOLUME_RIGHT";

    @Nullable
    private TrackData currentTrackData;
    @NonNull
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    @NonNull
    private final AudioPlayerServiceListener listener;

    /**
     * True only from onPrepared until the next play or stop, so resume never starts an unprepared
     * player.
     */
    private boolean isStarted;

    /**
     * Last applied volumes, reused as defaults when a SET_VOLUME intent omits an extra.
     */
    private float leftVolume, rightVolume;

    public AudioPlayerService(@NonNull final AudioPlayerServiceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(){
        super.onCreate();

        // The prepared listener is registered once, while the completion listener is attached per
        // track in onPrepared.
        mediaPlayer.setOnPreparedListener(this);
        // Starts at full volume on both channels and seeds leftVolume/rightVolume.
        setVolume(1.0f, 1.0f);

        listener.onCreate(this);
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {

        if(intent != null) {
            final String action = intent.getAction();

            if(ACTION_PLAY.equals(action))
                play(intent.<TrackData>getParcelableExtra(EXTRA_TRACK_DATA));
            else if(ACTION_PAUSE.equals(action))
                pause();
            else if(ACTION_RESUME.equals(action))
                resume();
            else if(ACTION_STOP.equals(action)){
                final TrackData trackData = intent.getParcelableExtra(EXTRA_TRACK_DATA);

                // With no track extra, any playback stops; with one, playback stops only if that
                // track id is the current one, so a stop meant for an older track is ignored.
                if(trackData == null || hasData(trackData))
                    stop();
            }
            else if(ACTION_SET_VOLUME.equals(action))
                setVolume(intent.getFloatExtra(EXTRA_VOLUME_LEFT, leftVolume), intent.getFloatExtra(EXTRA_VOLUME_RIGHT, rightVolume));
        }

        // A null intent skips all actions and goes straight to the default handling.
        return super.onStartCommand(intent, flags, startId);
    }

    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    public void play(final TrackData trackData) {

        this.currentTrackData = trackData;
        // The new track is not started until onPrepared runs, so resume does nothing until then.
        isStarted = false;

        try {
            // The completion callback stays detached while switching tracks and is reattached only
            // once the new track is prepared.
            mediaPlayer.setOnCompletionListener(null);
            mediaPlayer.stop();
            mediaPlayer.reset();

            // play through the music stream so the media volume applies
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // trackData must be non-null here, since its URI string is parsed directly.
            mediaPlayer.setDataSource(this, Uri.parse(trackData.getUri()));
            mediaPlayer.prepareAsync(); // prepare async to not block main thread
        } catch (IOException e) {
            // On failure the track stays recorded but isStarted stays false, so resume does
            // nothing.
            Log.e(TAG, "Cannot set player audio source.", e);
        }
    }

    public void pause() {
        // Pausing only happens while sound is playing, and the listener is told before the player
        // pauses.
        if (mediaPlayer.isPlaying()) {
            listener.onPause(this, currentTrackData);

            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (isStarted) {
            listener.onResume(this, currentTrackData);

            mediaPlayer.start();
        }
    }

    public void stop() {
        isStarted = false;

        // The listener sees the track before it is cleared, and it may be null if nothing was
        // loaded.
        listener.onStop(this, currentTrackData);

        currentTrackData = null;
        mediaPlayer.stop();
        // Ends the started service, and onDestroy then releases the player.
        stopSelf();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        listener.onPlay(this, currentTrackData);

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.start();
        isStarted = true;
    }

    @Override
    public void onDestroy() {
        mediaPlayer.release();
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new AudioPlayerServiceBinder();
    }

    public boolean hasData(@NonNull final TrackData trackData){
        // Matches by track id and returns false when no track is loaded.
        return currentTrackData != null && trackData.getTrackId().equals(currentTrackData.getTrackId());
    }

    public int getCurrentPosition(){
        return mediaPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    public void seekTo(final int position) {
        mediaPlayer.seekTo(position);
    }

    public void setVolume(final float leftVolume, final float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;

        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public void setLooping(final boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    public void backward() {
        // Rewinds 5000 ms but not below 0, for example 12000 becomes 7000 and 3200 becomes 0.
        mediaPlayer.seekTo(Math.max(0, mediaPlayer.getCurrentPosition() - 5000));
    }

    /**
     * Returned from onBind so bound clients can call the service's methods directly.
     */
    public class AudioPlayerServiceBinder extends Binder{
        @NonNull
        public AudioPlayerService getService(){
            return AudioPlayerService.this;
        }
    }
}
