/*
 * Implements every player callback with an empty body.
 */
package io.calvaza.android.player.audio.listener;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.AudioPlayerServiceListener;
import io.calvaza.android.player.audio.model.TrackData;

/**
 * Subclasses extend this and override only the callbacks they react to.
 */
public class NoOpAudioPlayerServiceListener implements AudioPlayerServiceListener {

    @Override
    public void onCreate(AudioPlayerService service) {

    }

    @Override
    public void onPlay(AudioPlayerService service, TrackData trackData) {

    }

    @Override
    public void onPause(AudioPlayerService service, TrackData trackData) {

    }

    @Override
    public void onStop(AudioPlayerService service, TrackData trackData) {

    }

    @Override
    public void onResume(AudioPlayerService service, TrackData trackData) {

    }
}
