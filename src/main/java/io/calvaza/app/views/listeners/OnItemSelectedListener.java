/*
 * Callback for an item of type E, shown in the given view at the given position, being selected;
 * the NoOp implementation ignores every call.
 */
package io.calvaza.app.views.listeners;

import android.support.annotation.NonNull;
import android.view.View;

public interface OnItemSelectedListener<E> {

    void onItemSelected(@NonNull View view, @NonNull E item, int position);

    class NoOp<E> implements OnItemSelectedListener<E> {
        @Override
        public void onItemSelected(@NonNull View view, @NonNull E item, int position) {
            // ignore selections.
        }
    }
}
