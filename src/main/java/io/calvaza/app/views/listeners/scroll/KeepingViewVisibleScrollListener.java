package io.calvaza.app.views.listeners.scroll;

import android.view.View;
import android.view.ViewTreeObserver;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * On scroll, this listener toggles the visibility of the detached view based upon the current
 * position of the targeted view relative to the bottom of the header.
 */
public class KeepingViewVisibleScrollListener implements ViewTreeObserver.OnScrollChangedListener {

    @NotNull
    private final View scrollView;
    @Nullable
    private final View header;
    @NotNull
    private final View targetedView;
    @NotNull
    private final View detachedView;

    /**
     * @param scrollingView the view being scrolled
     * @param header        the (top) header view whose bottom is used as offset
     * @param targetedView  the view to keep visible
     * @param detachedView  the view replacing this targeted view
     */
    public KeepingViewVisibleScrollListener(@NotNull View scrollingView,
                                            @Nullable View header,
                                            @NotNull View targetedView,
                                            @NotNull View detachedView) {
        this.scrollView = scrollingView;
        this.header = header;
        this.targetedView = targetedView;
        this.detachedView = detachedView;
    }

    /**
     * Subclasses may override; by default the listener is idle while the targeted view is not
     * visible.
     */
    protected boolean isEnabled() {
        return targetedView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onScrollChanged() {
        if (!isEnabled()) return;

        // Without a header the top edge of the scroll view is the reference line.
        int topCoordinate = header == null ? 0 : header.getBottom();
        // Positive once the targeted view's top has scrolled up past the header's bottom; e.g.
        // scrollY 500, top 400, header bottom 120 gives 220, so the detached view shows.
        int detachPoint = scrollView.getScrollY() - targetedView.getTop() + topCoordinate;

        // Zero counts as detached, so the detached view appears exactly when the edges meet.
        if (detachPoint < 0) {
            // The visibility is checked first so setVisibility is only called on a real change.
            if (detachedView.getVisibility() == View.VISIBLE) {
                detachedView.setVisibility(View.GONE);
            }
        } else {
            if (detachedView.getVisibility() != View.VISIBLE) {
                detachedView.setVisibility(View.VISIBLE);
            }
        }
    }
}
