/*
 * Lowers the volume of the listed player services while this service plays, and raises it again
 * when this service pauses or stops. The volume changes are sent through PlayerServiceBridge, one
 * call per listed class.
 */
package io.calvaza.android.player.audio.listener;

import android.support.annotation.NonNull;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.android.player.audio.PlayerServiceBridge;
import io.calvaza.android.player.audio.model.TrackData;

import java.util.Arrays;
import java.util.List;

public class MutingOtherPlayersServiceListener extends NoOpAudioPlayerServiceListener {


    @NonNull
    private final List<Class<? extends AudioPlayerService>> otherPlayers;
    private final float muteVolume;
    private final float defaultVolume;

    /**
     * Each volume is applied to both the left and the right channel. For example, with muteVolume
     * 0.1 and defaultVolume 1.0, the other players drop to 0.1 on play and return to 1.0 on pause
     * or stop.
     */
    public MutingOtherPlayersServiceListener(float muteVolume, float defaultVolume, Class<? extends AudioPlayerService>... otherPlayerClasses) {
        this.muteVolume = muteVolume;
        this.defaultVolume = defaultVolume;
        otherPlayers = Arrays.asList(otherPlayerClasses);
    }

    @Override
    public void onPlay(AudioPlayerService service, TrackData trackData) {
        // Play and resume apply the same mute, so the other players stay lowered after a pause and
        // resume.
        for(Class<? extends AudioPlayerService> clazz : otherPlayers ){
            PlayerServiceBridge.setVolume(service, clazz, muteVolume, muteVolume);
        }
    }

    @Override
    public void onResume(AudioPlayerService service, TrackData trackData) {
        for(Class<? extends AudioPlayerService> clazz : otherPlayers ){
            PlayerServiceBridge.setVolume(service, clazz, muteVolume, muteVolume);
        }
    }

    @Override
    public void onPause(AudioPlayerService service, TrackData trackData) {
        // Pause and stop both restore the default volume, even if the other players had a
        // different volume before this one started.
        for(Class<? extends AudioPlayerService> clazz : otherPlayers ){
            PlayerServiceBridge.setVolume(service, clazz, defaultVolume, defaultVolume);
        }
    }

    @Override
    public void onStop(AudioPlayerService service, TrackData trackData) {
        for(Class<? extends AudioPlayerService> clazz : otherPlayers ){
            PlayerServiceBridge.setVolume(service, clazz, defaultVolume, defaultVolume);
        }
    }
}
