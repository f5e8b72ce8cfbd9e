/*
 * Fans one scroll-changed callback out to several listeners. The static factory wraps the given
 * varargs, and each onScrollChanged call invokes every wrapped listener in the order they were
 * passed.
 */
package io.calvaza.app.views.listeners;

import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompositeOnScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

    private final List<ViewTreeObserver.OnScrollChangedListener> listeners;

    public static ViewTreeObserver.OnScrollChangedListener compositeOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener... tListeners) {
        return new CompositeOnScrollChangedListener(tListeners);
    }

    private CompositeOnScrollChangedListener(ViewTreeObserver.OnScrollChangedListener... tListeners) {
        // A null varargs array yields an empty list, so onScrollChanged then does nothing.
        // Arrays.asList gives a fixed-size view, so the set of listeners cannot grow or shrink
        // after construction.
        listeners = tListeners == null ? new ArrayList<>() : Arrays.asList(tListeners);
    }

    @Override
    public void onScrollChanged() {
        for (ViewTreeObserver.OnScrollChangedListener listener : listeners) {
            listener.onScrollChanged();
        }
    }
}
