/*
 * Slides a map selector view in and out as the map's controls are shown and hidden. The factory
 * loads two animators from animator resources with the application context and points both at the
 * same selector view. Each callback cancels the opposite animator before starting its own. Without
 * that, a quick show-then-hide would leave both animations running on the one view, fighting over
 * its properties.
 */
package io.calvaza.app.views.map;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import io.calvaza.android.map.MapWrapperControlsListener;
import io.calvaza.android.utils.injectors.ApplicationInjector;
import io.calvaza.app.R;

public class ChangingSelectorVisibilityMapControlsListener implements MapWrapperControlsListener {

    @NonNull
    private final Animator inAnimator;
    @NonNull
    private final Animator outAnimator;

    private ChangingSelectorVisibilityMapControlsListener(Context context, @NonNull View mapSelectorSpinner) {
        inAnimator = AnimatorInflater.loadAnimator(context, R.animator.map_selector_in);
        outAnimator = AnimatorInflater.loadAnimator(context, R.animator.map_selector_out);
        inAnimator.setTarget(mapSelectorSpinner);
        outAnimator.setTarget(mapSelectorSpinner);
    }

    /**
     * Takes its context from ApplicationInjector, so callers pass only the view that should be
     * animated.
     */
    public static MapWrapperControlsListener changingSelectorVisiblityMapControlsListener(@NonNull View mapSelectorSpinner) {
        return new ChangingSelectorVisibilityMapControlsListener(ApplicationInjector.applicationContext(), mapSelectorSpinner);
    }

    @Override
    public void onControlsDisplayed() {
        outAnimator.cancel();
        inAnimator.start();
    }

    @Override
    public void onControlsHidden() {
        inAnimator.cancel();
        outAnimator.start();
    }
}
