package io.calvaza.android.utils.views.animators;

import android.animation.Animator;
import android.support.annotation.NonNull;
import android.view.View;

/**
 * {@link Animator.AnimatorListener} that will set given visibility for the given {@link View}
 * when {@link #onAnimationStart(Animator)} and {@link #onAnimationEnd(Animator)} are called.
 */
public class SetVisibilityAnimatorListener extends NoOpAnimatorListener {


//
// ==========================================================================================================================
// PUBLIC API
// ==========================================================================================================================
//


    /**
     * Set the view to the given visibilities when the animation starts and ends
     *
     * @param view            the view to modify.
     * @param startVisibility the new state at animation start.
     * @param endVisibility   the new state at animation end.
     * @return the new listener
     */
    public static Animator.AnimatorListener setVisibilityAnimatorListener(@NonNull View view,
                                                                       int startVisibility,
                                                                       int endVisibility) {
        // Factory returning the listener as the plain AnimatorListener type; the visibilities are
        // passed through unchecked and should be View.VISIBLE, View.INVISIBLE or View.GONE.
        return new SetVisibilityAnimatorListener(view, startVisibility, endVisibility);
    }


//
// ==========================================================================================================================
// IMPLEMENTATION
// ==========================================================================================================================
//


    @NonNull
    private final View view;
    private final int startVisibility;
    private final int endVisibility;

    /**
     * Both values go straight to View.setVisibility, so any int other than the three View
     * constants is not filtered here.
     */
    public SetVisibilityAnimatorListener(@NonNull View view,
                                         int startVisibility,
                                         int endVisibility) {
        this.view = view;
        this.startVisibility = startVisibility;
        this.endVisibility = endVisibility;
    }


    /**
     * Typical use is VISIBLE here, so a view that was GONE appears before a fade-in draws its
     * first frame.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        view.setVisibility(startVisibility);
    }


    /**
     * Also reached after a cancel, so a fade-out that is interrupted still leaves the view at the
     * end visibility, for example GONE.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(endVisibility);
    }

}
