/*
 * A RecyclerView that shows either itself, an empty view or a loading view, depending on its
 * adapter and a loading flag. updateState derives the state, fades the matching view in and fades
 * the other two out. It runs after setAdapter, after setLoading and on every change the registered
 * adapter observer reports. The empty and loading views are plain fields set by their setters, and
 * setting them does not refresh the display by itself.
 */
package com.bratero.android.ui.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class StatefulRecyclerView extends RecyclerView {
    public View emptyView;
    public View loadingView;
    public boolean loading = false;
    public ViewState state = ViewState.UNCONFIGURED;

    public StatefulRecyclerView(@NonNull Context context, @Nullable AttributeSet
        attrs) {
        super(context, attrs);
    }

    /**
     * Checks run in order: no adapter gives UNCONFIGURED, which hides all three views; then the
     * loading flag wins over the item count; zero items gives EMPTY.
     */
    public void updateState() {
        if (getAdapter() == null) {
            state = ViewState.UNCONFIGURED;
        } else if (loading) {
            state = ViewState.LOADING;
        } else if (getAdapter().getItemCount() > 0) {
            state = ViewState.ITEMS;
        } else {
            state = ViewState.EMPTY;
        }

        animateVisibility(this, state == ViewState.ITEMS);
        animateVisibility(emptyView, state == ViewState.EMPTY);
        animateVisibility(loadingView, state == ViewState.LOADING);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        // The observer is moved from the old adapter to the new one so that a replaced adapter no
        // longer triggers updates.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }

        updateState();
    }

    public void setEmptyView(View view) {
        emptyView = view;
    }

    public void setLoading(boolean value) {
        // The flag only changes while a loading view is set, so setLoadingView must come before
        // setLoading(true).
        if (loadingView != null) {
            loading = value;
        }

        updateState();
    }

    public void setLoadingView(View view) {
        loadingView = view;
    }

    public final void animateVisibility(View view, boolean visible) {
        if (view != null) {
            // A view fading in is made visible first so the alpha change can be seen; a fading-out
            // view becomes GONE only when the 250 ms animation ends.
            if (visible) {
                view.setVisibility(VISIBLE);
            }

            ObjectAnimator a = ObjectAnimator.ofFloat(view, "alpha", visible ? 1f : 0f);
            a.setDuration(250L);
            a.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(visible ? VISIBLE : GONE);
                 }
            });
            a.start();
        }
    }

    // Observers
    public final AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            updateState();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            // This delegates to the two-argument overload, which already calls updateState, so a
            // payload change updates the state twice.
            onItemRangeChanged(positionStart, itemCount);
            updateState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateState();
        }

        @Override
        public void onItemRangeMoved(int from, int to, int itemCount) {
            updateState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateState();
        }
    };

    public enum ViewState {
        UNCONFIGURED, ITEMS, EMPTY, LOADING
    }
}
