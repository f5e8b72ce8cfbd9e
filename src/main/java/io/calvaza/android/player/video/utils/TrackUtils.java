/*
 * Compares two tracks by track id only. Null on either side counts as unequal, so two nulls are
 * not equal.
 */
package io.calvaza.android.player.video.utils;

import io.calvaza.android.player.video.models.VideoTrack;

public class TrackUtils {

    public static boolean areEqual(VideoTrack track1, VideoTrack track2) {
        return track1 != null && track2 != null && track1.getTrackId().equals(track2.getTrackId());
    }
}
