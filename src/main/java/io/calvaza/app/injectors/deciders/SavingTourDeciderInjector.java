/*
 * Creates a new preferences-backed saving-tour decider on every call, reading preferences through
 * AndroidPreferencesInjector.
 */
package io.calvaza.app.injectors.deciders;

import io.calvaza.app.deciders.PreferencesSavingTourDecider;
import io.calvaza.app.injectors.AndroidPreferencesInjector;
import io.calvaza.app.mvp.deciders.SavingTourDecider;

public class SavingTourDeciderInjector {
    public static SavingTourDecider savingTourDecider() {
        return new PreferencesSavingTourDecider(AndroidPreferencesInjector.preferences());
    }
}
