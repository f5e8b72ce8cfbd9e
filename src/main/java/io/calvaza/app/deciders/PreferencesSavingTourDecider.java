/*
 * Decides whether a tour may be saved by reading one global preference, which is false when unset.
 */
package io.calvaza.app.deciders;

import android.support.annotation.NonNull;

import io.calvaza.app.mvp.deciders.SavingTourDecider;
import io.calvaza.app.mvp.repository.Preferences;

public class PreferencesSavingTourDecider implements SavingTourDecider {

    @NonNull
    private final Preferences preferences;

    public PreferencesSavingTourDecider(@NonNull Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean canSaveTour(@NonNull String tourId) {
        // The tour id is ignored, so every tour gets the same answer.
        return preferences.getBoolean("global-can-save-tour", false);
    }
}
