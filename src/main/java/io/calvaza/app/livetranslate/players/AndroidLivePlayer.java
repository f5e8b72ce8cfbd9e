/*
 * Wraps one MediaPlayer whose lifecycle runs prepare, then the asynchronous onPrepared callback,
 * then playback calls. Stop resets it for another recording and release ends it. The isPrepared
 * flag is the shared state: prepare, stop and release clear it, only onPrepared sets it, and every
 * playback or position call checks it first. Registered runnables are kept for the player's life
 * and run again on each successful preparation.
 */
package io.calvaza.app.livetranslate.players;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * LivePlayer on a single android.media.MediaPlayer. A recording is prepared asynchronously and does
 * not start by itself; until it is prepared, positions read 0 and playback calls do nothing.
 */
public class AndroidLivePlayer implements LivePlayer, MediaPlayer.OnPreparedListener {

    private static final String TAG = "liveTranslate";

    @NonNull
    private final Context context;

    @NonNull
    private final MediaPlayer mediaPlayer = new MediaPlayer();

    @NonNull
    private final List<Runnable> preparedRunnables = new ArrayList<>();

    /**
     * Keeps calls away from the MediaPlayer outside its prepared state, and stays false after a
     * failed prepare.
     */
    private boolean isPrepared;

    public AndroidLivePlayer(@NonNull Context context) {
        this.context = context;
        // Registered once here, so onPrepared is the only path that marks the player ready.
        mediaPlayer.setOnPreparedListener(this);
    }

    /**
     * Resets the player, so the next recording is prepared from scratch.
     */
    @Override
    public void stop() {
        isPrepared = false;
        mediaPlayer.reset();
    }

    @Override
    public void pause() {
        if (isPrepared) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void resume() {
        if (isPrepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public long getCurrentPosition() {
        return isPrepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return isPrepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void seekTo(int miliseconds) {
        // A seek made before preparation is dropped, not kept for later.
        if (isPrepared) {
            mediaPlayer.seekTo(miliseconds);
        }
    }

    @Override
    public boolean isPlaying() {
        return isPrepared && mediaPlayer.isPlaying();
    }

    @Override
    public void addOnPreparedListener(@Nullable Runnable preparedRunnable) {
        // Null is ignored, but the same runnable added twice runs twice on each preparation.
        if (preparedRunnable != null) {
            preparedRunnables.add(preparedRunnable);
        }
    }

    /**
     * The prepared listeners run on the thread that created this player once the recording is
     * ready.
     */
    @Override
    public void prepare(@NotNull Uri recordingFileUri) {
        isPrepared = false;
        // reset returns the MediaPlayer to its idle state whatever the previous recording was
        // doing, and setDataSource is only allowed in that state.
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(context, recordingFileUri);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "error preparing " + recordingFileUri, e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        isPrepared = true;
        for (Runnable preparedRunnable : preparedRunnables) {
            preparedRunnable.run();
        }
    }

    @Override
    public void release() {
        isPrepared = false;
        // A released MediaPlayer cannot be used again, so this player must not be prepared after
        // release.
        mediaPlayer.release();
    }
}
