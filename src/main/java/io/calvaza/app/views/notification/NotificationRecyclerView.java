/*
 * A vertical RecyclerView that owns its own NotificationRecyclerAdapter and forwards item access,
 * selection and empty-view setup to it. prependItem adds to the front of the adapter's list and
 * reports one insertion at index 0, so only the new top row animates instead of the whole list
 * rebinding.
 */
package io.calvaza.app.views.notification;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import io.calvaza.app.mvp.bean.notification.NotificationItem;
import io.calvaza.app.views.listeners.OnItemSelectedListener;

import java.util.List;

public class NotificationRecyclerView extends RecyclerView {

    @NonNull
    protected final NotificationRecyclerAdapter adapter;

    public NotificationRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // A vertical LinearLayoutManager, which shows items top to bottom so that prepended items
        // appear first.
        setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new NotificationRecyclerAdapter();
        // Tells RecyclerView that content changes do not alter the view's own size, so it can skip
        // relaying itself out on inserts.
        setHasFixedSize(true);
        setAdapter(adapter);
    }

    public void prependItem(@NonNull NotificationItem item) {
        adapter.prependItem(item);
        // Must follow the adapter change, and index 0 matches where prependItem places the item.
        adapter.notifyItemInserted(0);
    }

    @NonNull
    public List<NotificationItem> getItems() {
        return adapter.getItems();
    }

    public void setOnItemSelectedListener(@NonNull OnItemSelectedListener<NotificationItem> listener) {
        adapter.setOnItemSelectedListener(listener);
    }

    public void setEmptyView(@Nullable View emptyView) {
        adapter.setEmptyView(emptyView);
    }
}
