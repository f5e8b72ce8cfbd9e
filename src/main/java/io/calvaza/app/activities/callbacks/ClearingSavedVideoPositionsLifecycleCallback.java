/*
 * Clears every saved video position whenever an activity that is not a media activity resumes, so
 * positions last only while the user stays on media screens.
 */
package io.calvaza.app.activities.callbacks;

import android.app.Activity;
import android.support.annotation.NonNull;

import io.calvaza.android.player.video.repository.PositionRepository;
import io.calvaza.app.activities.MediaActivity;

public class ClearingSavedVideoPositionsLifecycleCallback extends NoOpActivityLifecycleCallback {
    @NonNull
    private PositionRepository positionRepository;

    public ClearingSavedVideoPositionsLifecycleCallback(@NonNull PositionRepository positionRepository) {
        this.positionRepository = positionRepository;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Subclasses of MediaActivity also keep the saved positions.
        if (!(activity instanceof MediaActivity)) {
            positionRepository.clearAll();
        }
    }
}
