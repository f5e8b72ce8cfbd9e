/*
 * Limits a text view to a set number of lines and animates its height between the collapsed and
 * full heights when the text or an attached ShowMoreButton is clicked. The first measure after
 * creation or a text change measures the text twice, with and without the line limit, caches both
 * heights and hides the button when they match. setCollapsed asks the listener first, then
 * animates the height, lifting the line limit at the start of an expand and restoring it at the
 * end of a collapse. setMaxLines only stores the limit; onMeasure applies it.
 */
package io.calvaza.app.views.textview.collapsible;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import io.calvaza.android.ui.CalvazaUi;
import io.calvaza.android.utils.ViewUtils;
import io.calvaza.android.utils.views.animators.NoOpAnimatorListener;
import io.calvaza.app.R;
import io.calvaza.app.views.listeners.textview.collapsible.NoOpCollapsibleTextViewListener;
import io.calvaza.app.views.textview.UiTextView;

/**
 * A text view that has a state ({@link #isCollapsed()}) indicating the visible/invisible line
 * of text to display.
 */
public class CollapsibleTextView extends UiTextView {

    /**
     * setCollapsed calls this before every change, and a true result stops the change.
     */
    @NonNull
    private CollapsibleTextViewListener listener = new NoOpCollapsibleTextViewListener();

    /**
     * Line limit that onMeasure applies on every pass; starts as collapsedMaxLine and is changed
     * by setMaxLines, including from the animation callbacks.
     */
    private int maxLines;

    /**
     * Max number of lines of text in collapsed state.
     */
    private int collapsedMaxLine = 100;

    /**
     * Height of the text in collapsed state.
     */
    private int collapsedHeight = -1;
    /**
     * Height of the text in expanded state.
     */
    private int expandedHeight = -1;

    private boolean isCollapsed = true;

    @Nullable
    private ShowMoreButton showMoreButton;

    @Nullable
    private Animator runningAnimator;

    /**
     * attachTo installs this on the button, so a click on the button toggles the view just as a
     * click on the text does.
     */
    private View.OnClickListener showMoreOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            toggle();
        }
    };

    public CollapsibleTextView(Context context) {
        this(context, null);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pullAttributes(context, attrs, defStyleAttr);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    private void pullAttributes(Context context, AttributeSet attributeSet, int defStyleAttribute) {
        // Index 0 is a string naming a text entry whose resolved text is parsed as the limit: text
        // "3" gives 3 lines, while a missing attribute, a null result or text like "three" keeps
        // the default of 100.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, R.styleable.CollapsibleTextView, defStyleAttribute, 0);
        String maxLineReference = attributes.getString(0);
        if (maxLineReference != null) {
            try {
                String maxLineValue = CalvazaUi.calvazaUiRetriever().getText(maxLineReference);
                if (maxLineValue != null) {
                    collapsedMaxLine = Integer.parseInt(maxLineValue);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        maxLines = collapsedMaxLine;
        attributes.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both heights are negative only before the first measure or after onTextChanged, so the
        // two extra passes run once per text.
        if (collapsedHeight < 0 && expandedHeight < 0) {
            // Measuring view in collapsed state.
            super.setMaxLines(collapsedMaxLine);
            // A height spec of 0 is UNSPECIFIED, so the measured height is the text's natural
            // height under the current line limit.
            super.onMeasure(widthMeasureSpec, 0);
            collapsedHeight = getMeasuredHeight();

            // Measuring the view in expanded state.
            super.setMaxLines(Integer.MAX_VALUE);
            super.onMeasure(widthMeasureSpec, 0);
            expandedHeight = getMeasuredHeight();

            updateShowMoreButtonVisibility();
        }

        // The extra passes leave the limit at unlimited, so the stored limit is applied again
        // before the real measure.
        super.setMaxLines(maxLines);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void updateShowMoreButtonVisibility() {
        // Does nothing until both heights are known; onMeasure calls this again once they are.
        // Three lines of text under a five-line limit give equal heights and hide the button.
        if (collapsedHeight >= 0 && expandedHeight >= 0) {
            ViewUtils.setVisibility(showMoreButton, collapsedHeight == expandedHeight ? View.GONE : View.VISIBLE);
        }
    }

    public void setListener(@NonNull CollapsibleTextViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    private void toggle() {
        setCollapsed(!isCollapsed);
    }

    private void setCollapsed(final boolean isCollapsed) {
        // Equal heights mean the text fits the collapsed limit; before the first measure both are
        // -1, so the call is also ignored then.
        if (collapsedHeight == expandedHeight) {
            return;
        }

        if (isCollapsed) {
            if (listener.onCollapse(this)) {
                return;
            }
        } else if (listener.onExpand(this)) {
            return;
        }

        // Set before the animation runs, so isCollapsed reports the target state while the height
        // is still changing.
        this.isCollapsed = isCollapsed;

        // A change made while the previous one still runs cancels it, so the two do not both set
        // the height and the line limit.
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }
        // With one value the animator starts from the current height, so a reversed toggle
        // continues from where the cancelled animation stopped.
        ObjectAnimator expandCollapseAnimator = ObjectAnimator.ofInt(this, "height", isCollapsed ? collapsedHeight : expandedHeight).setDuration(500);
        expandCollapseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Setting the layout params height and requesting layout makes the parent resize
                // the view on every frame.
                CollapsibleTextView.this.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                CollapsibleTextView.this.requestLayout();
            }
        });

        expandCollapseAnimator.addListener(new NoOpAnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (showMoreButton != null) {
                    showMoreButton.setCollapsed(isCollapsed);
                }

                // Lifts the limit first so the extra lines are laid out while the view grows.
                if (!isCollapsed) {
                    setMaxLines(Integer.MAX_VALUE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // All lines stay until the height reaches the collapsed size, so the text is not
                // cut off while the view shrinks.
                if (isCollapsed) {
                    setMaxLines(collapsedMaxLine);
                }
            }
        });

        runningAnimator = expandCollapseAnimator;
        expandCollapseAnimator.start();
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        // Clearing both heights makes the next onMeasure measure them again and update the button.
        collapsedHeight = -1;
        expandedHeight = -1;
        requestLayout();
    }

    public void attachTo(@NonNull ShowMoreButton showMoreButton) {
        this.showMoreButton = showMoreButton;
        this.showMoreButton.setOnClickListener(showMoreOnClickListener);
        updateShowMoreButtonVisibility();
    }
}
