/*
 * Sets the service's left and right volume once, when the service is created.
 */
package io.calvaza.android.player.audio.listener;

import io.calvaza.android.player.audio.AudioPlayerService;

public class SettingVolumePlayerServiceListener extends NoOpAudioPlayerServiceListener {

    private final float leftVolume;
    private final float rightVolume;

    public SettingVolumePlayerServiceListener(float leftVolume, float rightVolume) {
        this.leftVolume = leftVolume;
        this.rightVolume = rightVolume;
    }

    /**
     * Only onCreate applies the volume, so later volume changes, such as those from
     * MutingOtherPlayersServiceListener, are not undone by this listener.
     */
    @Override
    public void onCreate(AudioPlayerService service) {
        service.setVolume(leftVolume, rightVolume);
    }
}
