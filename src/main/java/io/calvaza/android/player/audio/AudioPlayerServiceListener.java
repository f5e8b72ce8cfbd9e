/*
 * Callbacks fired when the player service is created and at each playback transition, passing the
 * service and the track, which is null for onStop when nothing was loaded.
 */
package io.calvaza.android.player.audio;

import io.calvaza.android.player.audio.model.TrackData;

public interface AudioPlayerServiceListener {

    void onCreate(AudioPlayerService service);

    void onPlay(AudioPlayerService service, TrackData trackData);

    void onPause(AudioPlayerService service, TrackData trackData);

    void onResume(AudioPlayerService service, TrackData trackData);

    void onStop(AudioPlayerService service, TrackData trackData);
}
