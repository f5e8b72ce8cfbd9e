/*
 * Static helpers that apply one property to several views, or guard a single nullable view. The
 * varargs helpers do not skip null elements. The single-view setters skip a null view and return
 * the view they were given.
 */
package io.calvaza.android.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewUtils {
    public static void setTextAndVisibility(@Nullable TextView view, CharSequence text) {
        if (view == null) {
            return;
        }
        // Null or empty text hides the view with GONE, so it takes no layout space; the text is
        // set either way.
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    public static void setScale(float scaleFactor, View ... views) {
        for (View view : views) {
            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);
        }
    }

    @Nullable
    public static View setOnClickListener(@Nullable View view, @NonNull View.OnClickListener onClickListener) {
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
        return view;
    }

    @Nullable
    public static View setVisibility(@Nullable View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
        return view;
    }

    public static void setTranslateY(float translateY, View ... views) {
        for (View view : views) {
            view.setTranslationY(translateY);
        }
    }

    public static void setAlpha(float alpha, View ... views) {
        for (View view : views) {
            view.setAlpha(alpha);
        }
    }

    public static void setEnabled(boolean enabled, View ... views) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }

    public static void addViews(@NonNull ViewGroup parentView, View... views) {
        for (View view : views) {
            parentView.addView(view);
        }
    }
}
