package io.calvaza.android.utils.views.animators;

import android.animation.Animator;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * {@link Animator.AnimatorListener} that will set the given enabled state for the given {@link View}
 * when {@link #onAnimationStart(Animator)} and {@link #onAnimationEnd(Animator)} are called.
 */
public class SetEnabledAnimatorListener extends NoOpAnimatorListener {

    /**
     * Set the view to the given states when the animation starts and ends.
     *
     * @param view  the view to modify.
     * @param start the new state at animation start.
     * @param end   the new state at animation end.
     * @return the new listener
     */
    public static Animator.AnimatorListener setEnabledAnimatorListener(@NonNull View view,
                                                                boolean start,
                                                                boolean end) {
        // Factory returning the listener as the plain AnimatorListener type, so callers can pass
        // it straight to Animator.addListener.
        return new SetEnabledAnimatorListener(view, start, end);
    }


//
// ==========================================================================================================================
// IMPLEMENTATION
// ==========================================================================================================================
//


    @NonNull
    private final View view;
    private final boolean startEnabled;
    private final boolean endEnabled;

    /**
     * The view is held strongly until the listener is dropped, so an animator kept alive past the
     * view also keeps the view alive.
     */
    public SetEnabledAnimatorListener(@NonNull View view,
                                      boolean startEnabled,
                                      boolean endEnabled) {
        this.view = view;
        this.startEnabled = startEnabled;
        this.endEnabled = endEnabled;
    }


    /**
     * Runs once per start, before the first frame, so the view can be disabled while it animates.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        view.setEnabled(startEnabled);
    }


    /**
     * The framework also calls this after a cancel, so the end state is applied whether the
     * animation finishes or is cancelled.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        view.setEnabled(endEnabled);
    }

}
