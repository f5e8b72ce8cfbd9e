/*
 * Puts the service into looping mode each time a track starts playing, so that track repeats.
 */
package io.calvaza.android.player.audio.listener;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.model.TrackData;

public class LoopingPlayerServiceListener extends NoOpAudioPlayerServiceListener {

    @Override
    public void onPlay(AudioPlayerService service, TrackData trackData) {
        service.setLooping(true);
    }
}
