/*
 * Stops the main audio player service when the user moves to content whose audio should not keep
 * playing. Tour and POI detail screens stop it only when their id differs from the last one seen,
 * media screens leave it running, and any other screen stops it. The last tour and POI ids are
 * kept between calls for that comparison.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import io.calvaza.android.player.audio.PlayerServiceBridge;
import io.calvaza.app.activities.MediaActivity;
import io.calvaza.app.activities.PoiDetailActivity;
import io.calvaza.app.activities.TourDetailActivity;
import io.calvaza.app.services.audio.MainAudioPlayerService;
import io.calvaza.app.utils.AndroidDataSerializer;

public class StoppingAudioPlayerLifecycleCallback extends NoOpActivityLifecycleCallback {
    @Nullable
    private String lastLoadedTourId;
    @Nullable
    private String lastLoadedPoiId;
    @NonNull
    private final Context context;

    public StoppingAudioPlayerLifecycleCallback(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof TourDetailActivity) {
            lastLoadedTourId = stopAudioPlayerIfDifferent(AndroidDataSerializer.tourIdFrom(activity.getIntent()), lastLoadedTourId);
        } else if (activity instanceof PoiDetailActivity) {
            lastLoadedPoiId = stopAudioPlayerIfDifferent(AndroidDataSerializer.poiIdFrom(activity.getIntent()), lastLoadedPoiId);
        } else if (!(activity instanceof MediaActivity)) {
            stopAudioPlayer();
        }
    }

    /**
     * Returns the new id for the caller to store, and a null id always stops the player; e.g.
     * opening POI a after a keeps playback, while a then b stops it.
     */
    private String stopAudioPlayerIfDifferent(String activityId, String lastLoadedId) {
        if (activityId == null || !activityId.equals(lastLoadedId)){
            stopAudioPlayer();
        }
        return activityId;
    }

    private void stopAudioPlayer() {
        // Only the POI id is reset. On the POI path the caller then stores the new id anyway, so
        // the reset matters after a tour or other screen stops playback: the next POI screen then
        // counts as different.
        lastLoadedPoiId = null;
        PlayerServiceBridge.stop(context, MainAudioPlayerService.class);
    }
}
