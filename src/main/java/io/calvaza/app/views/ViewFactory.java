package io.calvaza.app.views;

import android.content.Context;
import android.view.View;

/**
 * This interface can be used to create views based on an {@code I}.
 * @param <I> The type of item to create a view for.
 */
public interface ViewFactory<I> {

    /**
     * Creates a view based on the given {@code item}.
     * @param context Context to be used to initialize the view.
     * @param item Item to create a view for.
     * @return A view
     */
    View create(Context context, I item);
}
