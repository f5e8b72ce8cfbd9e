/*
 * Playback contract for a recording given by Uri: prepare it, optionally get told when preparation
 * ends, control and query playback, then release it.
 */
package io.calvaza.app.livetranslate.players;

import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface LivePlayer
{
    void stop();

    void pause();

    void resume();

    long getCurrentPosition();

    long getDuration();

    void seekTo(int miliseconds);

    boolean isPlaying();

    void addOnPreparedListener(@Nullable Runnable preparedRunnable);

    void prepare(@NotNull Uri recordingFileUri);

    void release();
}
