/*
 * Callback for an item of type E, shown in the given view at the given position, gaining focus;
 * the NoOp implementation ignores every call.
 */
package io.calvaza.app.views.listeners;

import android.support.annotation.NonNull;
import android.view.View;

public interface OnItemFocusedListener<E> {

    void onItemFocused(@NonNull View view, @NonNull E item, int position);

    class NoOp<E> implements OnItemFocusedListener<E> {
        @Override
        public void onItemFocused(@NonNull View view, @NonNull E item, int position) {
            // ignore focusses.
        }
    }
}
