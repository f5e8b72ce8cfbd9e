package io.calvaza.android.utils.views.animators;

import android.animation.Animator;

/**
 * {@link Animator.AnimatorListener} with empty callbacks, for subclasses that override only what
 * they need.
 */
public class NoOpAnimatorListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {}

    /**
     * Overrides need not call super, as every callback here does nothing.
     */
    @Override
    public void onAnimationEnd(Animator animation) {}

    @Override
    public void onAnimationCancel(Animator animation) {}

    @Override
    public void onAnimationRepeat(Animator animation) {}
}
