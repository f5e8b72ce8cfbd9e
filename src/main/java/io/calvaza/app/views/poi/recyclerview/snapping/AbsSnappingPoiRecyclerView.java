/*
 * Turns the POI list into a carousel that snaps one item to the center. A LinearSnapHelper picks
 * the centered view, and padding set on the first pre-draw lets the first and last items reach the
 * center. The fling override drops slow flings. Two scroll listeners share the snap helper: one
 * fades the old centered tile down and the new one up while scrolling, and the other reports the
 * focused item once scrolling stops. Taps go through the adapter: tapping the centered item
 * reports a selection, tapping any other reports focus. Subclasses must set a layout manager in
 * their constructor, because the padding and fling code read it.
 */
package io.calvaza.app.views.poi.recyclerview.snapping;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import io.calvaza.app.mvp.bean.BasicPoi;
import io.calvaza.app.views.listeners.OnItemFocusedListener;
import io.calvaza.app.views.listeners.OnItemSelectedListener;
import io.calvaza.app.views.poi.PoiRecyclerAdapter;
import io.calvaza.app.views.poi.recyclerview.AbsPoiRecyclerView;

import org.jetbrains.annotations.NotNull;

public abstract class AbsSnappingPoiRecyclerView extends AbsPoiRecyclerView {

    /**
     * Full opacity marks the centered tile. Every other tile sits at 0.4, and new holders start at
     * 0.4 so that only the snapped tile stands out.
     */
    private static final float HIGHLIGHT_ALPHA = 1f;
    private static final float DEFAULT_ALPHA = 0.4f;

    @NotNull
    private final SnapHelper snapHelper = new LinearSnapHelper();
    /**
     * The NoOp defaults let both listeners be called without null checks before a caller sets
     * them.
     */
    @NotNull
    private OnItemSelectedListener<BasicPoi> onItemSelectedListener = new OnItemSelectedListener.NoOp<>();
    @NotNull
    private OnItemFocusedListener<BasicPoi> onItemFocusedListener = new OnItemFocusedListener.NoOp<>();

    public AbsSnappingPoiRecyclerView(@NotNull Context context, @Nullable AttributeSet attrs, final float itemRatio) {
        // Each new holder gets a white wrapper background and a tile dimmed to DEFAULT_ALPHA. The
        // highlight code later fades only the first child of a FrameLayout item view, so the white
        // wrapper stays opaque.
        super(context, attrs, new PoiRecyclerAdapter(){
            @Override
            public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                PoiViewHolder vh = super.onCreateViewHolder(parent, viewType);
                View wrapper = vh.itemView;
                wrapper.setBackgroundColor(Color.WHITE);
                vh.poiTileView.setAlpha(DEFAULT_ALPHA);
                return vh;
            }
        });
        // Deferred to pre-draw because measured sizes are still zero inside the constructor.
        setPaddingToCenterFirstItem(itemRatio);
        addOnScrollListener(new OnSnapScrollListener());
        addOnScrollListener(new HighlightingScrollListener());

        snapHelper.attachToRecyclerView(this);
        // Replaces the adapter's listener with the router that splits taps into selection or
        // focus. The override below stores the caller's listener rather than passing it to the
        // adapter, so the router stays installed.
        adapter.setOnItemSelectedListener(new OnSnappingItemSelectedListener());
    }

    @Override
    public void setOnItemSelectedListener(@NonNull OnItemSelectedListener<BasicPoi> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    private void setPaddingToCenterFirstItem(final float itemRatio) {
        getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                LayoutManager lm = getLayoutManager();
                // Vertical example: width 1080 and ratio 0.5 give an item height of 540. With a
                // height of 1920, (1920-540)/2 = 690 of padding goes above and below. This padding
                // replaces the spacing padding set by the base constructor.
                if (lm.canScrollVertically()) {
                    //overall padding = measured height - ratio height
                    int itemPadding = (int) (getMeasuredWidth() * itemRatio);
                    int vpadding = (getMeasuredHeight() - itemPadding) / 2;
                    setPadding(0, vpadding, 0, vpadding);
                } else if (lm.canScrollHorizontally()) {
                    //overall padding = measured width - ratio width
                    int itemPadding = (int) (getMeasuredHeight() * itemRatio);
                    int hpadding = (getMeasuredWidth() - itemPadding) / 2;
                    setPadding(hpadding, 0, hpadding, 0);
                }

                // The listener removes itself, so padding is computed only on the first draw and
                // not after later size changes. Returning true lets that draw go ahead.
                getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    public void setOnItemFocusedListener(@NotNull OnItemFocusedListener<BasicPoi> onItemFocusedListener) {
        this.onItemFocusedListener = onItemFocusedListener;
    }

    public void setCurrentItem(@NotNull String itemId) {
        // Scrolls to every item whose id matches; an unknown id does nothing.
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (itemId.equals(adapter.getItemAt(i).getId())) {
                smoothScrollToPosition(i);
            }
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // The threshold on the scrolling axis is the cross-axis size times 5, and the other axis
        // keeps MAX_VALUE, so its velocity is always zeroed. For a horizontal list 600 tall,
        // flings under 3000 px/s become 0 and the list settles through snapping instead.
        final int verticalSensitivity = 5;
        int minVelocityThresholdX = Integer.MAX_VALUE;
        int minVelocityThresholdY = Integer.MAX_VALUE;
        if (getLayoutManager().canScrollHorizontally()) minVelocityThresholdX = getMeasuredHeight() * verticalSensitivity;
        if (getLayoutManager().canScrollVertically()) minVelocityThresholdY = getMeasuredWidth() * verticalSensitivity;
        velocityX = Math.abs(velocityX) < minVelocityThresholdX ? 0 : velocityX;
        velocityY = Math.abs(velocityY) < minVelocityThresholdY ? 0 : velocityY;
        return super.fling(velocityX, velocityY);
    }

    private class OnSnappingItemSelectedListener implements OnItemSelectedListener<BasicPoi> {
        @Override
        public void onItemSelected(@NonNull View view, @NonNull BasicPoi item, int position) {
            // Only a tap on the view the snap helper currently centers counts as a selection.
            if (snapHelper.findSnapView(getLayoutManager()) == view) {
                onItemSelectedListener.onItemSelected(view, item, position);
            } else {
                onItemFocusedListener.onItemFocused(view, item, position);
            }
        }
    }

    private class HighlightingScrollListener extends RecyclerView.OnScrollListener {
        private @Nullable View lastSnappedView;
        private HighlightingScrollListener() {
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // onScrolled fires on every scroll step, so the animations start only when the snapped
            // view actually changes.
            View currentSnappedView = snapHelper.findSnapView(getLayoutManager());
            if (currentSnappedView != lastSnappedView) {
                dismiss(lastSnappedView);
                highlight(currentSnappedView);
                // May be null when nothing can be snapped; highlight and dismiss both ignore null.
                lastSnappedView = currentSnappedView;
            }
        }

        private void highlight(@Nullable View view) {
            if (view == null) return;
            // Item views that are not FrameLayouts are left unchanged.
            if (view instanceof FrameLayout) {
                FrameLayout wrapper = (FrameLayout) view;
                ObjectAnimator.ofFloat(wrapper.getChildAt(0), "alpha", HIGHLIGHT_ALPHA)
                        .setDuration(300)
                        .start();
            }
        }
        private void dismiss(@Nullable View view) {
            if (view == null) return;
            if (view instanceof FrameLayout) {
                FrameLayout wrapper = (FrameLayout) view;
                ObjectAnimator.ofFloat(wrapper.getChildAt(0), "alpha", DEFAULT_ALPHA)
                        .setDuration(300)
                        .start();
            }
        }
    }

    private class OnSnapScrollListener extends RecyclerView.OnScrollListener {

        private BasicPoi lastChangedItem;
        private OnSnapScrollListener() {}

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Reports only when scrolling comes to rest, so focus fires once per settled scroll
            // and not on every frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                final View currentSnapView = snapHelper.findSnapView(getLayoutManager());
                if (currentSnapView != null) {
                    // The position comes from the view's tag, so a view without an Integer tag is
                    // skipped.
                    if (currentSnapView.getTag() instanceof Integer) {
                        final int position = (int) currentSnapView.getTag();
                        final BasicPoi item = adapter.getItemAt(position);
                        // This is a reference comparison, so the same item landing in the center
                        // again is not reported twice. Here the RecyclerView is passed as the
                        // view, whereas the tap path passes the item view.
                        if (lastChangedItem != item) {
                            lastChangedItem = item;
                            onItemFocusedListener.onItemFocused(recyclerView, item, position);
                        }
                    }
                }
            }
        }
    }

}
