/*
 * Audio player service whose no-argument constructor gives the superclass the main listener from
 * the injector.
 */
package io.calvaza.app.services.audio;

import io.calvaza.android.player.audio.AudioPlayerService;
import io.calvaza.app.injectors.services.AudioPlayerServiceInjector;

public class MainAudioPlayerService extends AudioPlayerService {

    public MainAudioPlayerService() {
        super(AudioPlayerServiceInjector.mainAudioPlayerServiceListener());
    }
}
