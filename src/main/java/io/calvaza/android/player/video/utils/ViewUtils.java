/*
 * Helpers that apply a listener, text, max, progress or indeterminate flag to views or a Seekable,
 * skipping null targets so that controls missing from a layout are ignored.
 */
package io.calvaza.android.player.video.utils;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import io.calvaza.android.utils.views.seekable.Seekable;

public class ViewUtils {

    public static void setClickListenerSafely(View.OnClickListener listener, View... views) {
        // Only null elements are skipped. The varargs array itself must not be null.
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    public static void setText(CharSequence text, TextView... views) {
        for (TextView view : views) {
            if (view != null) {
                view.setText(text);
            }
        }
    }

    public static void setMax(int max, Seekable seekable) {
        if (seekable != null) {
            seekable.setMax(max);
        }
    }

    public static void setProgress(int progress, Seekable seekable) {
        if (seekable != null) {
            seekable.setProgress(progress);
        }
    }

    public static void setIndeterminate(boolean indeterminate, View view) {
        // Only a SeekBar gets the flag. Any other view is left alone, and instanceof is false for
        // null.
        if (view instanceof SeekBar) {
            ((SeekBar) view).setIndeterminate(indeterminate);
        }
    }

    public static void setOnSeekListener(SeekBar.OnSeekBarChangeListener listener, Seekable seekable) {
        if (seekable != null) {
            seekable.setOnChangeListener(listener);
        }
    }

}
