/*
 * Turns player lifecycle callbacks into broadcasts, built by AudioPlayerIntentInjector and sent
 * through the service that raised the callback.
 */
package io.calvaza.android.player.audio.listener;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.injector.AudioPlayerIntentInjector;
import io.calvaza.android.player.audio.model.TrackData;

public class BroadcastingPlayerServiceListener extends NoOpAudioPlayerServiceListener {

    @Override
    public void onPlay(AudioPlayerService service, TrackData trackData) {
        // The track change goes out before the playing state, so a receiver handling both knows
        // the new track when it shows playback as started.
        service.sendBroadcast(AudioPlayerIntentInjector.trackChangeIntent(service.getClass(), trackData));
        service.sendBroadcast(AudioPlayerIntentInjector.playbackStateChangeIntent(service.getClass(), trackData, true));
    }

    @Override
    public void onPause(AudioPlayerService service, TrackData trackData) {
        service.sendBroadcast(AudioPlayerIntentInjector.playbackStateChangeIntent(service.getClass(), trackData, false));
    }

    @Override
    public void onStop(AudioPlayerService service, TrackData trackData) {
        // The state change to not playing is sent before the stop intent, so a receiver shows a
        // stopped player as paused before it tears its view down.
        service.sendBroadcast(AudioPlayerIntentInjector.playbackStateChangeIntent(service.getClass(), trackData, false));
        service.sendBroadcast(AudioPlayerIntentInjector.playerStopIntent(service.getClass(), trackData));
    }

    @Override
    public void onResume(AudioPlayerService service, TrackData trackData) {
        service.sendBroadcast(AudioPlayerIntentInjector.playbackStateChangeIntent(service.getClass(), trackData, true));
    }
}
