/*
 * Fans each lifecycle callback out to a fixed list of listeners, so one service can hold a single
 * listener that combines others such as broadcasting, notifying and volume listeners. Listeners
 * are called in the order they were passed to the factory, each with the same arguments. An
 * exception from one listener stops the loop, so the later listeners miss that event.
 */
package io.calvaza.android.player.audio.listener;

import android.support.annotation.NonNull;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.AudioPlayerServiceListener;
import io.calvaza.android.player.audio.model.TrackData;

import java.util.Arrays;
import java.util.List;

public class CompositePlayerServiceListener implements AudioPlayerServiceListener{

    @NonNull
    private final List<AudioPlayerServiceListener> listeners;

    /**
     * Private so that instances come only from the static factory. With no arguments the list is
     * empty and every callback does nothing.
     */
    private CompositePlayerServiceListener(AudioPlayerServiceListener ... listeners){
        this.listeners = Arrays.asList(listeners);
    }

    /**
     * Returns the interface type, so callers can pass the result directly wherever one listener is
     * expected.
     */
    public static AudioPlayerServiceListener compositePlayerServiceListener(AudioPlayerServiceListener ... listeners){
        return new CompositePlayerServiceListener(listeners);
    }

    @Override
    public void onCreate(AudioPlayerService context) {
        for ( AudioPlayerServiceListener listener : listeners) {
            listener.onCreate(context);
        }
    }

    @Override
    public void onPlay(AudioPlayerService context, TrackData trackData) {
        for (AudioPlayerServiceListener listener : listeners) {
            listener.onPlay(context, trackData);
        }
    }

    @Override
    public void onPause(AudioPlayerService context, TrackData trackData) {
        for (AudioPlayerServiceListener listener : listeners) {
            listener.onPause(context, trackData);
        }
    }

    @Override
    public void onStop(AudioPlayerService context, TrackData trackData) {
        for (AudioPlayerServiceListener listener : listeners) {
            listener.onStop(context, trackData);
        }
    }

    @Override
    public void onResume(AudioPlayerService context, TrackData trackData) {
        for (AudioPlayerServiceListener listener : listeners) {
            listener.onResume(context, trackData);
        }
    }
}
