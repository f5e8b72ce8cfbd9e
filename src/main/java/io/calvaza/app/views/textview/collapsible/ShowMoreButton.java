/*
 * A two-label toggle for CollapsibleTextView. It inflates a layout with show_more and show_less
 * labels, sends click listeners to both labels, and crossfades between them when setCollapsed is
 * called. Each call builds a new AnimatorSet that fades one label out over 300 ms and then fades
 * the other in over 300 ms.
 */
package io.calvaza.app.views.textview.collapsible;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.calvaza.android.utils.views.animators.NoOpAnimatorListener;
import io.calvaza.app.R;

public class ShowMoreButton extends FrameLayout {

    @NonNull private final TextView showLessView;
    @NonNull private final TextView showMoreView;
    private AnimatorSet runningAnimatorSet;

    public ShowMoreButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ShowMoreButton, 0, 0);
        // Index 0 can name a different layout; without it view_show_more_tour is inflated. Either
        // way the layout must hold labels with the show_less and show_more ids.
        int layoutId = attributes.getResourceId(0, R.layout.view_show_more_tour);
        attributes.recycle();

        LayoutInflater.from(context).inflate(layoutId, this, true);
        showLessView = (TextView) findViewById(R.id.show_less);
        showMoreView = (TextView) findViewById(R.id.show_more);

        // Each label's text gravity is copied into its frame gravity, so a label with
        // right-aligned text also sits at the right of the frame.
        LayoutParams showLessLayoutParams = (LayoutParams) showLessView.getLayoutParams();
        showLessLayoutParams.gravity = showLessView.getGravity();
        LayoutParams showMoreLayoutParams = (LayoutParams) showMoreView.getLayoutParams();
        showMoreLayoutParams.gravity = showMoreView.getGravity();
    }

    @Override
    public void setOnClickListener(OnClickListener onClickListener) {
        showLessView.setOnClickListener(onClickListener);
        showMoreView.setOnClickListener(onClickListener);
    }

    /**
     * A new AnimatorSet on every call; a call cancels the set started by the previous call.
     */
    public void setCollapsed(boolean collapsed) {
        if (runningAnimatorSet != null) {
            runningAnimatorSet.cancel();
        }
        AnimatorSet animatorSet = new AnimatorSet();
        runningAnimatorSet = animatorSet;
        if (collapsed) {
            // When collapsed the "more" label is shown and the "less" label hidden; when expanded
            // it is the other way round.
            toggleVisibility(animatorSet, showMoreView, showLessView);
        } else {
            toggleVisibility(animatorSet, showLessView, showMoreView);
        }

        animatorSet.start();
    }

    private void toggleVisibility(AnimatorSet animatorSet, final View viewToShow, final View viewToHide) {
        animatorSet.playSequentially(
            ObjectAnimator.ofFloat(viewToHide, "alpha", 0f).setDuration(300),
            ObjectAnimator.ofFloat(viewToShow, "alpha", 1f).setDuration(300)
        );
        animatorSet.addListener(new NoOpAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The label is made visible at the start so its fade-in can be seen. The other
                // label becomes INVISIBLE only when its fade-out ends, so it keeps its space in
                // the frame.
                viewToShow.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                viewToHide.setVisibility(INVISIBLE);
            }
        });
    }
}
