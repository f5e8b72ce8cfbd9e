/*
 * Receives playback callbacks (play, pause, end), each carrying the track concerned.
 */
package io.calvaza.android.player.video;

import io.calvaza.android.player.video.models.VideoTrack;

public interface CalvazaVideoListener {
    void onVideoPlay(VideoTrack track);
    void onVideoPause(VideoTrack track);
    void onVideoEnd(VideoTrack track);

    /**
     * Shared default whose methods are final and do nothing, used when no listener is configured.
     */
    CalvazaVideoListener NO_OP = new CalvazaVideoListener() {
        @Override public final void onVideoPlay(VideoTrack track) {}
        @Override public final void onVideoPause(VideoTrack track) {}
        @Override public final void onVideoEnd(VideoTrack track) {}
    };
}
