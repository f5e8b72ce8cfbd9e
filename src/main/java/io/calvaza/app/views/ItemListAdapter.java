/*
 * Base RecyclerView adapter that keeps its own list of items, sends row clicks to a listener with
 * the clicked item, and shows or hides an optional empty view. Subclasses bind rows but must call
 * super.onBindViewHolder, which makes this adapter the row's click listener and stores the row's
 * position as its tag. onClick reads that tag back to find the item. An observer registered in the
 * constructor shows the empty view whenever the list is empty and hides it otherwise.
 */
package io.calvaza.app.views;

import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import io.calvaza.android.utils.ViewUtils;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListAdapter<VH extends RecyclerView.ViewHolder, E> extends RecyclerView.Adapter<VH>
        implements View.OnClickListener {

    /**
     * getItems returns this same list, so callers that change it also change what the adapter
     * holds.
     */
    @NonNull
    private final List<E> items;
    @NonNull
    private OnItemSelectedListener<E> onItemSelectedListener;
    @Nullable
    private View emptyView;

    public ItemListAdapter() {
        this.items = new ArrayList<>();
        // The no-op default lets onClick call the listener without a null check.
        onItemSelectedListener = new OnItemSelectedListener.NoOp<>();
        // The empty view is refreshed only on onChanged, range-inserted and range-removed
        // notifications.
        registerAdapterDataObserver(new DisplayingEmptyViewObserver());
    }

    @CallSuper
    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.itemView.setOnClickListener(this);
        // This is the position at bind time, which onClick uses to look up the item.
        holder.itemView.setTag(position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(@NonNull List<E> items) {
        this.items.clear();
        this.items.addAll(items);
        // This fires the observer's onChanged, so the empty view follows the new contents.
        notifyDataSetChanged();
    }

    public void prependItem(@NonNull E item) {
        // This only changes the list, and nothing is redrawn until a notify call is made.
        items.add(0, item);
    }

    @NonNull
    public List<E> getItems() {
        return items;
    }

    public void setOnItemSelectedListener(@NonNull OnItemSelectedListener<E> onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public E getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public void onClick(View v) {
        // Views without an Integer tag, such as rows not bound through this class, are ignored.
        if (v.getTag() instanceof Integer) {
            final Integer position = (Integer) v.getTag();
            E selectedItem = items.get(position);
            // Null entries in the list are skipped and never reported.
            if (selectedItem != null) {
                onItemSelectedListener.onItemSelected(v, selectedItem, position);
            }
        }
    }

    public void setEmptyView(@Nullable View emptyView) {
        this.emptyView = emptyView;
    }

    class DisplayingEmptyViewObserver extends RecyclerView.AdapterDataObserver {

        private DisplayingEmptyViewObserver() {}

        @Override
        public void onChanged() {
            updateVisibility();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateVisibility();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateVisibility();
        }

        @Nullable
        private void updateVisibility() {
            ViewUtils.setVisibility(emptyView, items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
