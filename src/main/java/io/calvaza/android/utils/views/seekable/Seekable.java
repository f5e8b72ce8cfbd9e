package io.calvaza.android.utils.views.seekable;

import android.widget.SeekBar;

/**
 * Seek control reduced to progress, max and a change listener, so code can drive a SeekBar or any
 * custom view the same way.
 */
public interface Seekable {

    /**
     * Sets the progress bar's progress.
     *
     * @param progress the progress to be set on the progress bar.
     */
    void setProgress(int progress);

    /**
     * Returns the current progress in the progress bar.
     *
     * @return the current progress in the progress bar
     */
    int getProgress();

    /**
     * Sets the maximum value for this progress bar.
     *
     * @param max the maximum value to be set on the progress bar.
     */
    void setMax(int max);

    /**
     * Register a callback to be invoked when the progress level changes.
     *
     * @param listener the callback to call on progress change event.
     */
    void setOnChangeListener(SeekBar.OnSeekBarChangeListener listener);

}
